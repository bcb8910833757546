/*
 * Shows one class serving as both an artifact provider and a report provider. During registration
 * it describes a "greeting" artifact and a "turnovers" report on the managers the host passes in.
 * When run, it formats its arguments into a string.
 */
package example;

import biz.zalratro.annotation.ArtifactProvider;
import biz.zalratro.annotation.ReportProvider;
import biz.zalratro.artifacts.ArtifactDescription;
import biz.zalratro.artifacts.ArtifactManager;
import biz.zalratro.artifacts.ArtifactService;
import biz.zalratro.services.ReportDescription;
import biz.zalratro.services.ReportManager;
import biz.zalratro.services.ReportService;

import java.util.Map;

/**
 * Пример провайдера: один класс объявляет и артефакт, и отчет.
 */
@ArtifactProvider
@ReportProvider
public class DemoProvider implements ArtifactService, ReportService {

    @Override
    public void registerManager(ArtifactManager manager) {
        // Registers with kind 1 and this class's binary name, then sets the unit and a property on
        // the returned description.
        ArtifactDescription greeting = manager.registerArtifact(1, DemoProvider.class.getName(), "greeting");
        greeting.forUnit("/documents");
        greeting.declareProperty("language", "en");
    }

    @Override
    public Object run(int kind, String code, Map<String, Object> params) {
        // A missing "name" is concatenated as "null"; run(1, "greeting", {name=World}) gives
        // "Hello, World (greeting, kind 1)".
        return "Hello, " + params.get("name") + " (" + code + ", kind " + kind + ")";
    }

    @Override
    public void registerReport(ReportManager manager) {
        ReportDescription turnovers = manager.registerReport("turnovers", "Turnovers per day");
        turnovers.declareParam("days", "Days", ReportDescription.ParamType.Integer);
    }

    @Override
    public String runReport(String runId, Map<String, Object> report) {
        // An absent "days" unboxes null and throws NullPointerException. Zero days makes the
        // division throw ArithmeticException. With days 30 and total 4500 the result is "run-1:
        // 4500 in 30 days, 150 a day".
        int days = (Integer) report.get("days");
        return runId + ": " + report.get("total") + " in " + days + " days, " + (Integer) report.get("total") / days + " a day";
    }
}
