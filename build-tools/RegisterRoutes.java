// Build step (run by pom.xml with Java's source launcher after compiling): what ARouter's register plugin does to an
// app build. It finds the generated route tables (com.alibaba.android.arouter.routes.ARouter$$Root$$*, $$Providers$$*,
// $$Interceptors$$*: the app's and ARouter's own) in the compiled classes and writes a register("...") call for each
// into LogisticsCenter.loadRouterMap, so that ARouter.init loads them without scanning dex files. Uses the ASM that
// Jetifier brings to the plugin's class path. Runs again on every build: calls written before are replaced.
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RegisterRoutes {
    private static final String CENTER = "com/alibaba/android/arouter/core/LogisticsCenter";
    private static final String ROUTES = "com/alibaba/android/arouter/routes";

    public static void main(String[] args) throws Exception {
        File classes = new File(args[0]);
        File center = new File(classes, CENTER + ".class");
        List<String> tables = new ArrayList<>();
        String[] names = new File(classes, ROUTES).list();
        Arrays.sort(names == null ? new String[0] : names);
        for (String name : names == null ? new String[0] : names) {
            for (String kind : new String[] {"ARouter$$Root$$", "ARouter$$Providers$$", "ARouter$$Interceptors$$"}) {
                String module = name.startsWith(kind) && name.endsWith(".class")
                        ? name.substring(kind.length(), name.length() - 6) : "";
                if (!module.isEmpty() && module.indexOf('$') < 0) {
                    tables.add((ROUTES + "/" + kind + module).replace('/', '.'));
                }
            }
        }
        ClassNode node = new ClassNode();
        new ClassReader(Files.readAllBytes(center.toPath())).accept(node, 0);
        for (MethodNode method : node.methods) {
            if (!method.name.equals("loadRouterMap") || !method.desc.equals("()V")) {
                continue;
            }
            for (AbstractInsnNode insn : method.instructions.toArray()) {
                if (isRegister(insn)) {
                    method.instructions.remove(insn.getPrevious());
                    method.instructions.remove(insn);
                }
            }
            for (AbstractInsnNode insn : method.instructions.toArray()) {
                if (insn.getOpcode() == Opcodes.RETURN) {
                    InsnList calls = new InsnList();
                    for (String table : tables) {
                        calls.add(new LdcInsnNode(table));
                        calls.add(new MethodInsnNode(Opcodes.INVOKESTATIC, CENTER, "register", "(Ljava/lang/String;)V", false));
                    }
                    method.instructions.insertBefore(insn, calls);
                }
            }
        }
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        node.accept(writer);
        Files.write(center.toPath(), writer.toByteArray());
        System.out.println("registered " + tables.size() + " route tables in " + center);
    }

    private static boolean isRegister(AbstractInsnNode insn) {
        return insn instanceof MethodInsnNode && ((MethodInsnNode) insn).owner.equals(CENTER)
                && ((MethodInsnNode) insn).name.equals("register") && insn.getPrevious() instanceof LdcInsnNode;
    }
}
