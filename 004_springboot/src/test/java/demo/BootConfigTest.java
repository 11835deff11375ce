/*
 * Boots DemoApplication on a random port while OutputCaptureExtension captures stdout, then checks
 * the start-up report lines and the /check and /config answers. The first class sets the name,
 * profile, build timestamp and an H2 console path so those report lines appear. The second turns
 * knife4j on and springdoc api docs off, leaves H2 off, and checks what the report and /config
 * leave out.
 */
package demo;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.management.ManagementFactory;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.boot.test.web.client.TestRestTemplate;

@ExtendWith(OutputCaptureExtension.class)
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "spring.application.name=demo-app", "runtime.debug=true", "runtime.timestamp=20261218",
        "spring.profiles.active=test", "spring.h2.console.enabled=true", "spring.h2.console.path=/h2"})
class BootConfigTest {

    @Autowired
    TestRestTemplate rest;

    @Test
    void reportsStartUpAndAnswersCheckAndConfig(CapturedOutput output) {
        // The runtime MXBean name has the form pid@host on common JVMs, so the part before @ is
        // this process's id.
        String pid = ManagementFactory.getRuntimeMXBean().getName().split("@")[0];
        assertTrue(output.getOut().contains("---应用信息:Application(name=demo-app)"));
        // port=0 is the configured value: RANDOM_PORT sets server.port to 0, and the report prints
        // that, not the bound port.
        assertTrue(output.getOut().contains("---运行环境:Runtime(env=test, contextPath=, port=0, host="));
        assertTrue(output.getOut().contains(", pid=" + pid + ", "));
        assertTrue(output.getOut().contains("---构建版本:20261218"));
        // (?s) lets .* cross line breaks, \S+ accepts any host, and the trailing \s makes /h2 the
        // end of the address.
        assertTrue(output.getOut().matches("(?s).*---您可以通过这个地址访问H2数据库:http://\\S+:0/h2\\s.*"));
        assertTrue(output.getOut().matches("(?s).*---您可以通过这个地址看到更完整的信息:http://\\S+:0/config\\s.*"));
        // knife4j.enable is unset here, so its false default keeps the doc page address out.
        assertFalse(output.getOut().contains("/doc.html"));

        Map<?, ?> check = rest.getForObject("/check", Map.class);
        assertEquals(true, check.get("success"));
        assertEquals(200, check.get("code"));

        // The ResultDTO JSON becomes a Map whose data field holds the config entries under the
        // same labels the report prints.
        Map<?, ?> data = (Map<?, ?>) rest.getForObject("/config", Map.class).get("data");
        assertEquals(Map.of("name", "demo-app"), data.get("应用信息"));
        assertEquals("test", ((Map<?, ?>) data.get("运行环境")).get("env"));
        assertEquals("20261218", data.get("构建版本"));
        assertEquals("/v3/api-docs", data.get("apiDocs"));
        assertEquals(404, rest.getForEntity("/other", String.class).getStatusCodeValue());
    }
}

@ExtendWith(OutputCaptureExtension.class)
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "knife4j.enable=true", "springdoc.api-docs.enabled=false"})
class BootConfigDefaultsTest {

    @Autowired
    TestRestTemplate rest;

    @Test
    void leavesOutWhatIsNotOn(CapturedOutput output) {
        assertTrue(output.getOut().contains("---springboot项目已启动"));
        assertTrue(output.getOut().contains("/doc.html"));
        assertFalse(output.getOut().contains("H2数据库"));
        assertFalse(output.getOut().contains("/config"));
        // /config still answers though the report leaves its address out, only with an empty data
        // map.
        assertEquals(Map.of(), rest.getForObject("/config", Map.class).get("data"));
    }
}
