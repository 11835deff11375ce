/*
 * Two GET endpoints: /check gives a fixed true result, and /config returns what
 * BootConfig.getConfigMap builds, passed on as it comes.
 */
package net.raltatia.shield.springboot.controller;

import java.io.Serializable;
import java.util.Map;

import javax.annotation.Resource;

import net.raltatia.shield.common.dto.result.ResultDTO;
import net.raltatia.shield.springboot.config.BootConfig;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Answers the addresses BootConfig's start-up report names.
 */
@RestController("shield-BootController")
public class BootController {

    @Resource
    BootConfig bootConfig;

    @GetMapping("/check")
    public ResultDTO<Boolean> check() {
        // BootConfigTest reads this shared constant back as success true and code 200.
        return ResultDTO.TRUE;
    }

    @GetMapping("/config")
    public ResultDTO<Map<String, Serializable>> config() {
        // With knife4j on and api-docs off, BootConfigDefaultsTest still gets an answer here, only
        // with empty data.
        return bootConfig.getConfigMap();
    }
}
