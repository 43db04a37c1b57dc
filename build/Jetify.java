// Jetify: rewrites one AAR or JAR built against the old support library (android.support.*)
// so that it references androidx instead, using the served jetifier-processor 1.0.0-beta10
// with its default configuration. Single-file program (java Jetify.java IN OUT).
//
// Run by build/prepare.sh on SmartRefreshLayout's classes.jar files.

import com.android.tools.build.jetifier.core.config.Config;
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;
import com.android.tools.build.jetifier.processor.TransformationResult;

import java.io.File;
import java.util.Collections;

public class Jetify {
    public static void main(String[] args) throws Exception {
        File in = new File(args[0]).getAbsoluteFile();
        File out = new File(args[1]).getAbsoluteFile();
        if (out.getParentFile() != null) out.getParentFile().mkdirs();
        // The processor reads the input while writing the output: same path -> write aside first.
        File target = out;
        boolean inPlace = in.getCanonicalFile().equals(out.getCanonicalFile());
        if (inPlace) out = new File(out.getParentFile(), out.getName() + ".jetified.tmp");

        Config config = ConfigParser.INSTANCE.loadDefaultConfig();
        if (config == null) throw new IllegalStateException("jetifier default config not found");

        // The processor's own defaults: forward mode (support -> androidx), not rewriting the
        // support library itself, falling back when a type is missing from the map, no
        // ambiguous packages, signatures kept, no data binding version, timestamps kept.
        Processor processor = Processor.Companion.createProcessor4(
                config,
                /* reversedMode */ false,
                /* rewritingSupportLib */ false,
                /* useFallbackIfTypeIsMissing */ true,
                /* allowAmbiguousPackages */ false,
                /* stripSignatures */ false,
                /* dataBindingVersion */ null,
                TimestampsPolicy.Companion.getKEEP_PREVIOUS());

        TransformationResult result = processor.transform2(
                Collections.singleton(new FileMapping(in, out)),
                /* copyUnmodifiedLibsAlso */ true,
                /* skipLibsWithAndroidXReferences */ false);

        if (!out.isFile()) throw new IllegalStateException("Jetify: no output written to " + out);
        if (inPlace) {
            java.nio.file.Files.move(out.toPath(), target.toPath(),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            out = target;
        }
        System.out.println("Jetify: " + in.getName() + " -> " + out
                + (result.getNumberOfLibsModified() > 0 ? " (rewritten)" : " (no support references, copied)"));
    }
}
