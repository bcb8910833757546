/*
 * Acts as the host for every artifact and report service that getInstances returns. It prints the
 * provider class and registers it with a proxy manager that echoes each call. It then runs the
 * provider once with fixed arguments and prints the result. Registration always comes before
 * running.
 */
package example;

import biz.zalratro.artifacts.ArtifactManager;
import biz.zalratro.artifacts.ArtifactService;
import biz.zalratro.services.ReportManager;
import biz.zalratro.services.ReportService;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Map;

/**
 * Играет роль хоста: находит провайдеров, передает им менеджеры и запускает их.
 */
public class Main {

    /** Менеджер хоста для примера: печатает каждый вызов, а на вызов, возвращающий интерфейс, отвечает таким же прокси */
    @SuppressWarnings("unchecked")
    static <T> T printing(Class<T> type) {
        // Each call prints the interface, method and arguments, and a no-argument call prints
        // "null". An interface return type yields another printing proxy, so chained calls such as
        // registerArtifact(...).forUnit(...) keep printing. Any other return type gets null.
        return (T) Proxy.newProxyInstance(Main.class.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            System.out.println("  " + type.getSimpleName() + "." + method.getName() + Arrays.toString(args));
            return method.getReturnType().isInterface() ? printing(method.getReturnType()) : null;
        });
    }

    public static void main(String[] args) {
        for (ArtifactService service : ArtifactService.getInstances()) {
            System.out.println("artifact provider " + service.getClass().getName());
            service.registerManager(printing(ArtifactManager.class));
            // For DemoProvider this prints "Hello, World (greeting, kind 1)".
            System.out.println("  run -> " + service.run(1, "greeting", Map.of("name", "World")));
        }
        for (ReportService service : ReportService.getInstances()) {
            System.out.println("report provider " + service.getClass().getName());
            service.registerReport(printing(ReportManager.class));
            // The values 30 and 4500 are boxed as Integer, which runReport casts; DemoProvider
            // yields "run-1: 4500 in 30 days, 150 a day".
            System.out.println("  runReport -> " + service.runReport("run-1", Map.of("days", 30, "total", 4500)));
        }
    }
}
