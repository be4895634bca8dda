/*
 * Mixin configs are read here by scanning each fabric.mod.json on the class path, and the gathered
 * mixins are then applied to their targets by a class file transformer as each target class loads.
 */
package org.spongepowered.tools.agent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Stand-in for the Mixin runtime, as a java agent: applies the client mixins of the configs named
 * in each fabric.mod.json on the class path as their target classes load. An interface mixin
 * makes the target implement it, each @Accessor method reading or writing the named field; a
 * class mixin's @Inject handlers are copied into the target and called first in the named
 * methods with a new CallbackInfo (HEAD only). Nothing more of Mixin.
 */
public final class MixinAgent {
    private static final String CALLBACK_INFO = Type.getInternalName(CallbackInfo.class);

    private MixinAgent() {
    }

    public static void premain(String arguments, Instrumentation instrumentation) throws IOException {
        ClassLoader loader = ClassLoader.getSystemClassLoader();
        Map<String, List<ClassNode>> mixinsByTarget = new HashMap<>();
        for (URL mod : Collections.list(loader.getResources("fabric.mod.json"))) {
            JsonElement configs = readJson(mod).get("mixins");
            for (JsonElement configName : configs == null ? List.<JsonElement>of() : configs.getAsJsonArray()) {
                JsonObject config = readJson(loader.getResource(configName.getAsString()));
                String mixinPackage = config.get("package").getAsString();
                // Only the config's "client" array is read, unlike Mixin, which also applies the
                // "mixins" array.
                for (JsonElement mixinName : config.getAsJsonArray("client")) {
                    String path = (mixinPackage + "." + mixinName.getAsString()).replace('.', '/') + ".class";
                    ClassNode mixin = readClass(loader.getResourceAsStream(path).readAllBytes());
                    Type target = (Type) ((List<?>) value(mixin.invisibleAnnotations, Mixin.class, "value")).get(0);
                    mixinsByTarget.computeIfAbsent(target.getInternalName(), name -> new ArrayList<>()).add(mixin);
                }
            }
        }
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader classLoader, String className, Class<?> redefined,
                    ProtectionDomain domain, byte[] classfile) {
                List<ClassNode> mixins = mixinsByTarget.get(className);
                if (mixins == null) {
                    return null;
                }
                try {
                    ClassNode target = readClass(classfile);
                    for (ClassNode mixin : mixins) {
                        apply(mixin, target);
                    }
                    ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
                    target.accept(writer);
                    return writer.toByteArray();
                } catch (RuntimeException exception) {
                    // The JVM drops a transformer's exception silently, so it is shown here.
                    exception.printStackTrace();
                    throw exception;
                }
            }
        });
    }

    private static void apply(ClassNode mixin, ClassNode target) {
        if ((mixin.access & Opcodes.ACC_INTERFACE) != 0) {
            target.interfaces.add(mixin.name);
        }
        for (MethodNode method : mixin.methods) {
            String fieldName = (String) value(method.invisibleAnnotations, Accessor.class, "value");
            List<?> injectInto = (List<?>) value(method.invisibleAnnotations, Inject.class, "method");
            if (fieldName != null) {
                target.methods.add(accessor(target, fieldName, method));
            } else if (injectInto != null) {
                MethodNode handler = new MethodNode(method.access, method.name, method.desc, null, null);
                method.instructions.accept(handler);
                target.methods.add(handler);
                for (MethodNode targetMethod : target.methods) {
                    // Target methods are matched by bare name, so every overload is injected,
                    // unlike Mixin, whose selectors can name a descriptor. The @At value is never
                    // read, so the call always goes at the start, even where Mixin would honour
                    // other points such as RETURN or TAIL.
                    if (injectInto.contains(targetMethod.name)) {
                        targetMethod.instructions.insert(callHandler(target.name, targetMethod, handler));
                    }
                }
            }
        }
    }

    private static MethodNode accessor(ClassNode target, String fieldName, MethodNode method) {
        FieldNode field = target.fields.stream()
            .filter(candidate -> candidate.name.equals(fieldName))
            .findFirst()
            .orElseThrow(() -> new IllegalStateException("No field " + fieldName + " in " + target.name));
        Type fieldType = Type.getType(field.desc);
        MethodNode accessor = new MethodNode(Opcodes.ACC_PUBLIC, method.name, method.desc, null, null);
        accessor.visitVarInsn(Opcodes.ALOAD, 0);
        if (Type.getArgumentTypes(method.desc).length == 0) {
            accessor.visitFieldInsn(Opcodes.GETFIELD, target.name, field.name, field.desc);
            accessor.visitInsn(fieldType.getOpcode(Opcodes.IRETURN));
        } else {
            accessor.visitVarInsn(fieldType.getOpcode(Opcodes.ILOAD), 1);
            accessor.visitFieldInsn(Opcodes.PUTFIELD, target.name, field.name, field.desc);
            accessor.visitInsn(Opcodes.RETURN);
        }
        return accessor;
    }

    private static InsnList callHandler(String owner, MethodNode targetMethod, MethodNode handler) {
        InsnList call = new InsnList();
        call.add(new VarInsnNode(Opcodes.ALOAD, 0));
        int slot = 1;
        for (Type argument : Type.getArgumentTypes(targetMethod.desc)) {
            call.add(new VarInsnNode(argument.getOpcode(Opcodes.ILOAD), slot));
            slot += argument.getSize();
        }
        call.add(new TypeInsnNode(Opcodes.NEW, CALLBACK_INFO));
        call.add(new InsnNode(Opcodes.DUP));
        call.add(new MethodInsnNode(Opcodes.INVOKESPECIAL, CALLBACK_INFO, "<init>", "()V"));
        call.add(new MethodInsnNode(Opcodes.INVOKESPECIAL, owner, handler.name, handler.desc));
        return call;
    }

    private static Object value(List<AnnotationNode> annotations, Class<?> annotationType, String name) {
        for (AnnotationNode annotation : annotations == null ? List.<AnnotationNode>of() : annotations) {
            if (annotation.desc.equals(Type.getDescriptor(annotationType))) {
                int index = annotation.values.indexOf(name);
                return index < 0 ? null : annotation.values.get(index + 1);
            }
        }
        return null;
    }

    private static ClassNode readClass(byte[] classfile) {
        ClassNode node = new ClassNode();
        new ClassReader(classfile).accept(node, 0);
        return node;
    }

    private static JsonObject readJson(URL resource) throws IOException {
        try (InputStream input = resource.openStream()) {
            return JsonParser.parseReader(new InputStreamReader(input, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
