/*
 * Compiles provider sources in-process with the system Java compiler, with only the library's
 * classes on the class path, so javac must discover the processor itself. Each test writes sources
 * under a temporary directory and compiles them into dir/out. It then reads the generated
 * META-INF/services files or loads the providers through a class loader over dir/out. compile
 * records the diagnostics in messages, which assertions search or show on failure.
 */
package biz.zalratro.helpers.anprocessor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import biz.zalratro.artifacts.ArtifactService;
import biz.zalratro.services.ReportService;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Процессор так, как его запускает javac пользователя: компилятор находит его по регистрации
 * в собранных классах библиотеки, а не получает явно.
 */
class ArtifactProviderProcessorTest {

    /**
     * JUnit supplies a fresh directory per test, holding the src and out subtrees.
     */
    @TempDir
    Path dir;

    /**
     * Diagnostics of the latest compile call, overwritten each time.
     */
    private String messages;

    /** Провайдер артефактов: run отвечает именем класса и своими аргументами */
    private static String artifact(String modifiers, String name) {
        // The generated run concatenates the class name, a space, kind, code and params "x"; for
        // "A" with run(7, "code", {x=y}) that is "A 7codey".
        return "@biz.zalratro.annotation.ArtifactProvider " + modifiers + " class " + name
                + " implements biz.zalratro.artifacts.ArtifactService {"
                + " public void registerManager(biz.zalratro.artifacts.ArtifactManager m) {}"
                + " public Object run(int kind, String code, java.util.Map<String, Object> params) {"
                + " return \"" + name + " \" + kind + code + params.get(\"x\"); } }";
    }

    /** Компилирует пары (путь без .java, текст) в dir/out; возвращает код javac */
    private int compile(String... pathAndText) throws Exception {
        // The jar or directory holding ArtifactService serves as the class path, which is also
        // where javac finds the registered processor.
        String classes = Path.of(ArtifactService.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
        List<String> args = new ArrayList<>(List.of("-cp", classes, "-d", dir.resolve("out").toString()));
        // Arguments are taken in pairs, so an odd count throws ArrayIndexOutOfBoundsException on
        // the missing text.
        for (int i = 0; i < pathAndText.length; i += 2) {
            Path source = dir.resolve("src").resolve(pathAndText[i] + ".java");
            // Package directories such as src/p must exist before the write.
            Files.createDirectories(source.getParent());
            Files.writeString(source, pathAndText[i + 1]);
            args.add(source.toString());
        }
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        // Null streams select the standard input and output, so only diagnostics are captured; 0
        // means success.
        int code = ToolProvider.getSystemJavaCompiler().run(null, null, err, args.toArray(new String[0]));
        messages = err.toString();
        return code;
    }

    private List<String> serviceFile(String service) throws Exception {
        // readAllLines throws if the processor wrote no file for this service.
        return Files.readAllLines(dir.resolve("out/META-INF/services/" + service));
    }

    /** Выполняет call, как хост: скомпилированные классы видны через context class loader */
    private <T> T withOutput(Supplier<T> call) throws Exception {
        Thread thread = Thread.currentThread();
        ClassLoader old = thread.getContextClassLoader();
        // The parent is the test's loader, so library interfaces resolve to the same classes here
        // and in the loaded providers; otherwise the casts to ArtifactService would fail.
        try (URLClassLoader loader = new URLClassLoader(new URL[]{dir.resolve("out").toUri().toURL()}, getClass().getClassLoader())) {
            thread.setContextClassLoader(loader);
            return call.get();
        } finally {
            // Restoring in finally keeps the loader from leaking into later tests even when call
            // throws.
            thread.setContextClassLoader(old);
        }
    }

    @Test
    void artifactProvidersTopLevelAndNestedAreLoaded() throws Exception {
        assertEquals(0, compile("p/A", "package p; " + artifact("public", "A"),
                "p/B", "package p; " + artifact("public", "B"),
                "p/Outer", "package p; public class Outer { " + artifact("public static", "Inner") + " }"), messages);
        // A nested class must be listed by its binary name Outer$Inner; sorting ignores the order
        // of entries.
        assertEquals(List.of("p.A", "p.B", "p.Outer$Inner"),
                serviceFile("biz.zalratro.artifacts.ArtifactService").stream().sorted().collect(Collectors.toList()));
        assertEquals(List.of("A 7codey", "B 7codey", "Inner 7codey"), withOutput(() -> ArtifactService.getInstances().stream()
                .map(s -> (String) s.run(7, "code", Map.of("x", "y"))).sorted().collect(Collectors.toList())));
    }

    @Test
    void compilingAgainKeepsProvidersOnceEach() throws Exception {
        // Each compile sees a single source while out is shared, so the service file must keep
        // earlier entries.
        assertEquals(0, compile("p/A", "package p; " + artifact("public", "A")), messages);
        assertEquals(0, compile("p/B", "package p; " + artifact("public", "B")), messages);
        // Recompiling A must not add it twice; the list is checked unsorted, in first-registered
        // order.
        assertEquals(0, compile("p/A", "package p; " + artifact("public", "A")), messages);
        assertEquals(List.of("p.A", "p.B"), serviceFile("biz.zalratro.artifacts.ArtifactService"));
    }

    @Test
    void providerAnnotationOnNonClassFailsCompilation() throws Exception {
        // Both an interface and an enum are rejected, each with its exact error text.
        assertNotEquals(0, compile("p/I", "package p; @biz.zalratro.annotation.ArtifactProvider public interface I {}"));
        assertTrue(messages.contains("error: Annotation ArtifactProvider can use only with class"), messages);
        assertNotEquals(0, compile("p/E", "package p; @biz.zalratro.annotation.ReportProvider public enum E { X }"));
        assertTrue(messages.contains("error: Annotation ReportProvider can use only with class"), messages);
    }

    @Test
    void reportProviderIsLoadedAndBothAnnotationsRegisterBothServices() throws Exception {
        assertEquals(0, compile("p/R", "package p; @biz.zalratro.annotation.ReportProvider @biz.zalratro.annotation.ArtifactProvider"
                + " public class R implements biz.zalratro.services.ReportService, biz.zalratro.artifacts.ArtifactService {"
                + " public void registerReport(biz.zalratro.services.ReportManager m) {}"
                + " public String runReport(String runId, java.util.Map<String, Object> report) {"
                + " return \"R \" + runId + report.get(\"x\"); }"
                + " public void registerManager(biz.zalratro.artifacts.ArtifactManager m) {}"
                + " public Object run(int kind, String code, java.util.Map<String, Object> params) { return null; } }"), messages);
        // Both annotations on one class must also produce the artifact service entry.
        assertEquals(List.of("p.R"), serviceFile("biz.zalratro.artifacts.ArtifactService"));
        // "R " + "run1" + "y" gives "R run1y", proving the report service file was generated and
        // loads.
        assertEquals(List.of("R run1y"), withOutput(() -> ReportService.getInstances().stream()
                .map(s -> s.runReport("run1", Map.of("x", "y"))).collect(Collectors.toList())));
    }
}
