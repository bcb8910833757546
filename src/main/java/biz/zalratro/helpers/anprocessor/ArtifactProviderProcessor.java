/*
 * Registers classes annotated with ArtifactProvider or ReportProvider as service providers at
 * compile time, so the ServiceLoader calls in ArtifactService.getInstances and
 * ReportService.getInstances can find them. For each annotated element, process hands it to
 * processElement, which rejects anything that is not a class, maps the annotation to its service
 * interface and takes the class's binary name. saveToServiceFile then reads the existing
 * META-INF/services registry from the class output, adds the name if it is absent and rewrites the
 * whole file. Progress is reported as compiler messages through the env that init saves, which
 * every other method needs.
 */
package biz.zalratro.helpers.anprocessor;

import com.google.auto.service.AutoService;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.Filer;
import javax.annotation.processing.ProcessingEnvironment;
import javax.annotation.processing.Processor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.TypeElement;
import javax.lang.model.util.SimpleElementVisitor8;
import javax.tools.Diagnostic;
import javax.tools.FileObject;
import javax.tools.StandardLocation;

/**
 * Both annotations have SOURCE retention, so they are seen only here at compile time and are gone
 * at run time.
 */
@SupportedAnnotationTypes({"biz.zalratro.annotation.ArtifactProvider", "biz.zalratro.annotation.ReportProvider"})
@SupportedSourceVersion(SourceVersion.RELEASE_11)
@AutoService(Processor.class)
public class ArtifactProviderProcessor extends AbstractProcessor {

    /** Аннотация -> интерфейс сервиса, в реестр которого пишется провайдер */
    private static final Map<String, String> SERVICES = Map.of(
            "biz.zalratro.annotation.ArtifactProvider", "biz.zalratro.artifacts.ArtifactService",
            "biz.zalratro.annotation.ReportProvider", "biz.zalratro.services.ReportService");

    // Set by init; process and all helpers read the filer, element utilities and messager from it.
    private ProcessingEnvironment env;

    @Override
    public void init(ProcessingEnvironment env) {
        this.env = env;
    }

    // Returning true claims both annotations, so no later processor is asked to handle them.
    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
        log("process start");
        for (TypeElement annotation : annotations) {
            Set<? extends Element> annotatedElements = roundEnv.getElementsAnnotatedWith(annotation);
            annotatedElements.stream().forEach(elem -> this.processElement(elem, annotation));
        }
        return true;
    }

    // Visitor that throws on every element kind not handled by a subclass
    private static abstract class CastingElementVisitor<T> extends SimpleElementVisitor8<T, Void> {

        private final String label;

        CastingElementVisitor(String label) {
            this.label = label;
        }

        @Override
        protected final T defaultAction(Element e, Void ignore) {
            // Reached for any element kind a subclass does not visit, such as a method or field,
            // so a wrong kind throws instead of yielding a null result.
            throw new IllegalArgumentException(e + " does not represent a " + label);
        }
    }

    private static final class TypeElementVisitor extends CastingElementVisitor<TypeElement> {
        private static final TypeElementVisitor INSTANCE = new TypeElementVisitor();

        TypeElementVisitor() {
            super("type element");
        }

        @Override
        public TypeElement visitType(TypeElement e, Void ignore) {
            return e;
        }
    }

    private void processElement(Element elem, TypeElement annotation) {
        // Interfaces, enums and other kinds are refused with a compile error, and nothing is
        // written for them.
        if (ElementKind.CLASS != elem.getKind()) {
            error("Annotation " + annotation.getSimpleName() + " can use only with class");
            return;
        }
        // Keyed by the annotation's qualified name; both supported annotations have an entry.
        String targetInterface = SERVICES.get(annotation.getQualifiedName().toString());
        // The binary name keeps the nested-class separator that ServiceLoader expects: a nested
        // class Inner in com.example.Outer is written as com.example.Outer$Inner, not
        // com.example.Outer.Inner.
        String targetProvider = env.getElementUtils().getBinaryName(elem.accept(TypeElementVisitor.INSTANCE, null)).toString();
        log(String.format("Artifact: Process provider %s", targetProvider));
        try {
            saveToServiceFile(targetInterface, targetProvider);
        } catch (IOException ex) {
            // A failed write becomes a compile error carrying the exception message.
            error(ex.getMessage());
        }
    }

    /**
     * Сохранение в META-INF/services/[service interface fully-qualified binary name]
     * @param targetInterface - класс интерфейса
     * @param targetProvider - класс провайдера . Могут быть InnerClass
     * @throws IOException
     */
    private void saveToServiceFile(String targetInterface, String targetProvider) throws IOException {
        // One registry file per service interface, for example
        // META-INF/services/biz.zalratro.services.ReportService.
        String fileName = "META-INF/services/" + targetInterface;
        Filer filer = env.getFiler();
        try {
            List<String> allProviders = readServiceFile(filer, fileName);
            // Exact string match, so registering the same provider again leaves only one line for
            // it.
            if (!allProviders.contains(targetProvider)) {
                allProviders.add(targetProvider);
            }
            // The whole list is rewritten rather than appended, so earlier entries survive only
            // because they were read first.
            writeServiceFile(filer, fileName, allProviders);
        } finally {
            // Runs even when reading or writing failed; a filer that is not Closeable is only
            // logged.
            if (filer instanceof Closeable) {
                ((Closeable) filer).close();
            } else {
                log("filer not implementation Closeable. Interfaces: " + Arrays.toString(filer.getClass().getGenericInterfaces()));
            }
        }
    }

    /**
     * Пишем реестр провайдеров (список классов провайдеров) в ресурсный файл.
     * @param filer - файловая система
     * @param fileName - имя ресурсного файла
     * @param allProviders - список классов
     * @throws IOException
     */
    private void writeServiceFile(Filer filer, String fileName, List<String> allProviders) throws IOException {
        log(String.format("Start save to file %s", fileName));
        FileObject fileObject = filer.createResource(StandardLocation.CLASS_OUTPUT, "", fileName);
        // One binary name per line, the format ServiceLoader reads; try-with-resources closes the
        // stream after the last line.
        try (PrintWriter out = new PrintWriter(fileObject.openOutputStream())) {
            allProviders.forEach(f -> out.println(f));
        }
        log(String.format("save [ok] Output file %s", fileName));
    }

    /**
     * Получить реестр ранее зарегистрированных провайдеров
     * @param filer - файловая система
     * @param fileName - имя ресурсного файла
     * @return List<String>
     */
    private List<String> readServiceFile(Filer filer, String fileName) throws IOException {
        List<String> list = new ArrayList<>();
        try {
            String s;
            log(String.format("Start read from file %s", fileName));
            // Reads from the same class output location that the write uses, so providers already
            // listed in that file are kept.
            FileObject existingFile = filer.getResource(StandardLocation.CLASS_OUTPUT, "", fileName);
            try (BufferedReader in = new BufferedReader(new InputStreamReader(existingFile.openInputStream()))) {
                while ((s = in.readLine()) != null) {
                    list.add(s);
                }
            }
            log(String.format("read [ok] Input file %s", fileName));
        } catch (IOException ex) {
            // A missing file lands here as well; any read failure is only logged, and the lines
            // read so far are returned, or an empty list if there are none.
            log("readServiceFile: " + ex.getMessage());
        }
        return list;
    }

    // WARNING kind makes progress messages visible in normal compiler output.
    private void log(String msg) {
        env.getMessager().printMessage(Diagnostic.Kind.WARNING, msg);
    }

    // ERROR kind makes the compilation fail.
    private void error(String msg){
        env.getMessager().printMessage(Diagnostic.Kind.ERROR, msg);
    }
}
