// Build step (run by pom.xml with Java's source launcher): rewrites the android.support references of the given
// library jars to their androidx names with the served Jetifier processor, in place. Some served libraries
// (SmartRefreshLayout 2.x, ARouter 1.5.2) are published against the support library only.
import com.android.tools.build.jetifier.core.config.Config;
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;

public class Jetify {
    public static void main(String[] args) throws Exception {
        Config config = ConfigParser.INSTANCE.loadDefaultConfig();
        // not reversed, not the support library itself, fallback for unknown types, no ambiguous packages,
        // signatures kept, no data binding
        Processor processor = Processor.Companion.createProcessor3(config, false, false, true, false, false, null);
        for (String arg : args) {
            File jar = new File(arg);
            File out = new File(arg + ".jetified.jar");
            processor.transform2(Collections.singleton(new FileMapping(jar, out)), true, false);
            if (!out.isFile()) {
                throw new IllegalStateException("jetifier wrote nothing for " + jar);
            }
            Files.move(out.toPath(), jar.toPath(), StandardCopyOption.REPLACE_EXISTING);
            System.out.println("jetified " + jar);
        }
    }
}
