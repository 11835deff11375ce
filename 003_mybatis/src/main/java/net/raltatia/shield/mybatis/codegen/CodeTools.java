/*
 * Generates MyBatis-Plus entity classes, mapper interfaces and mapper XML files for the given
 * tables by configuring and running AutoGenerator with settings read from bootstrap.properties on
 * the classpath. Both entry points run the same sequence: load the properties, find the project
 * root by walking up from that file to its enclosing target directory, build the global, data
 * source, package, injection, template and strategy configs, then execute. genSimpleDataSource
 * reads the unsuffixed datasource keys and takes the database name from the JDBC URL, while
 * genMultiDataSource takes the database name from its caller and reads keys ending in that name.
 * The database name then adds a sub-folder and sub-package for the generated mapper XML and mapper
 * package.
 */
package net.raltatia.shield.mybatis.codegen;

import com.baomidou.mybatisplus.generator.AutoGenerator;
import com.baomidou.mybatisplus.generator.InjectionConfig;
import com.baomidou.mybatisplus.generator.config.DataSourceConfig;
import com.baomidou.mybatisplus.generator.config.FileOutConfig;
import com.baomidou.mybatisplus.generator.config.GlobalConfig;
import com.baomidou.mybatisplus.generator.config.IFileCreate;
import com.baomidou.mybatisplus.generator.config.PackageConfig;
import com.baomidou.mybatisplus.generator.config.StrategyConfig;
import com.baomidou.mybatisplus.generator.config.TemplateConfig;
import com.baomidou.mybatisplus.generator.config.builder.ConfigBuilder;
import com.baomidou.mybatisplus.generator.config.po.TableInfo;
import com.baomidou.mybatisplus.generator.config.rules.FileType;
import com.baomidou.mybatisplus.generator.config.rules.NamingStrategy;
import com.baomidou.mybatisplus.generator.engine.VelocityTemplateEngine;

import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import net.raltatia.shield.mybatis.base.BaseMapper;
import net.raltatia.shield.mybatis.base.Entity;

/**
 * <p>
 * 代码生成器
 * </p>
 */
public final class CodeTools {

    /**
     * Written into generated files as their author through GlobalConfig.
     */
    private static final String AUTHOR = "AutoGenerator";

    /**
     * isNew switches the base column list in generated XML, fileOverride lets existing files be
     * overwritten, and tableNames limits generation to those tables. Nothing is generated if no
     * database name can be taken from the URL.
     */
    public static void genSimpleDataSource(final boolean isNew, boolean fileOverride, String... tableNames) throws Exception {

        // 代码生成器
        AutoGenerator mpg = new AutoGenerator();

        // 项目路径
        ClassLoader classLoader = CodeTools.class.getClassLoader();
        String filePath = "bootstrap.properties";
        // bootstrap.properties must be on the classpath as a plain file; getResource returns null
        // otherwise and url.getFile() then throws.
        URL url = classLoader.getResource(filePath);
        Properties properties = new Properties();
        try (FileInputStream in = new FileInputStream(url.getFile())) {
            properties.load(in);
        }

        // 向上查找 target 目录，其父目录即项目根目录
        File file = new File(url.toURI());
        // E.g. /proj/target/classes/bootstrap.properties climbs to /proj/target and stops, so
        // projectPath becomes /proj. If no ancestor is named target, file ends as null and the
        // next line throws NullPointerException.
        while (file != null && !"target".equalsIgnoreCase(file.getName())) {
            file = file.getParentFile();
        }
        String projectPath = file.getParentFile().getPath();
        // Prints the target directory, not the project root.
        System.out.println(file.getPath());


        // 全局配置
        GlobalConfig gc = new GlobalConfig();
        gc.setOutputDir(projectPath + "/src/main/java");
        gc.setAuthor(AUTHOR);
        // The generated XML gets a base resultMap, and gets a base column list only when isNew is
        // true.
        gc.setBaseResultMap(true);
        gc.setBaseColumnList(isNew);
        gc.setOpen(false);
        gc.setSwagger2(true);
        gc.setFileOverride(fileOverride);
        mpg.setGlobalConfig(gc);

        // 数据源配置
        DataSourceConfig dsc = new DataSourceConfig();

        // This key must be set, because the URL is split below to find the database name.
        String jdbcUrl = properties.getProperty("spring.datasource.url");
        dsc.setUrl(jdbcUrl);

        // Falls back to com.mysql.jdbc.Driver when no driver class is configured.
        dsc.setDriverName(properties.getProperty("spring.datasource.driver-class-name", "com.mysql.jdbc.Driver"));
        dsc.setUsername(properties.getProperty("spring.datasource.username"));
        dsc.setPassword(properties.getProperty("spring.datasource.password"));
        mpg.setDataSource(dsc);

        // 从 JDBC 地址中解析数据库名
        String[] urlParts = jdbcUrl.split("[?]");
        String dataBaseSingle = null;
        if (urlParts != null && urlParts.length > 0) {
            String realUrl = urlParts[0];
            String[] pathParts = realUrl.split("/");
            if (pathParts != null && pathParts.length > 0) {
                dataBaseSingle = pathParts[pathParts.length - 1];
            }
        }
        // A URL such as a lone ? splits into an empty array, leaving no name; generation is then
        // skipped silently.
        if (dataBaseSingle == null) {
            return;
        }

        // The anonymous classes below capture this final copy.
        final String database = dataBaseSingle;

        // 包配置
        PackageConfig pc = new PackageConfig();
        // An empty module name makes the table prefix below just "_".
        pc.setModuleName("");
        // E.g. application name app gives com.example.app; a missing property yields the literal
        // text null in the package.
        String packageParent = "com.example." + properties.getProperty("spring.application.name");
        pc.setParent(packageParent);
        mpg.setPackageInfo(pc);

        // 自定义配置
        InjectionConfig cfg = new InjectionConfig() {
            @Override
            public void initMap() {
                // to do nothing
            }
        };

        List<FileOutConfig> focList = new ArrayList<>();
        // One extra XML per table from the custom template, e.g. entity User and database shop
        // give src/main/resources/mapper/shop/UserMapper.xml.
        focList.add(new FileOutConfig("templates/defaultmapping.xml.vm") {
            @Override
            public String outputFile(TableInfo tableInfo) {
                // 自定义输出文件名称
                return projectPath + "/src/main/resources/mapper/" + database + "/" + tableInfo.getEntityName() + "Mapper" + ".xml";
            }
        });
        // The generator asks this hook before each file is written; the return value decides
        // whether that file is produced.
        cfg.setFileCreate(new IFileCreate() {
            @Override
            public boolean isCreate(ConfigBuilder configBuilder, FileType fileType, String filePath) {
                // 判断自定义文件夹是否需要创建
                new File(filePath).getParentFile().mkdirs();
                // On the first OTHER-type file, the database name is appended to the mapper path
                // and package, e.g. com.example.app.mapper becomes com.example.app.mapper.shop.
                // The rePath marker stored in the path map stops later files from appending it
                // again.
                if (fileType.equals(FileType.OTHER) && !configBuilder.getPathInfo().containsKey("rePath")) {
                    Map<String, String> pathInfo = configBuilder.getPathInfo();
                    String newPathInfo = pathInfo.get("mapper_path") + File.separator + database;
                    pathInfo.put("mapper_path", newPathInfo);
                    Map<String, String> packageInfo = configBuilder.getPackageInfo();
                    String newPackageInfo = packageInfo.get("Mapper") + "." + database;
                    packageInfo.put("Mapper", newPackageInfo);
                    configBuilder.getPathInfo().put("rePath", "true");
                }
                // Controller, service and service implementation files are never written, so only
                // entities, mapper interfaces and XML remain.
                if (fileType.equals(FileType.CONTROLLER)
                        || fileType.equals(FileType.SERVICE)
                        || fileType.equals(FileType.SERVICE_IMPL)) {
                    return false;
                }
                return true;
            }
        });

        cfg.setFileOutConfigList(focList);
        mpg.setCfg(cfg);

        // 配置模板
        TemplateConfig templateConfig = new TemplateConfig();
        // Mapper interfaces come from this custom template.
        templateConfig.setMapper("templates/defaultmapper.java.vm");
        // A null XML template turns off the built-in mapper XML, leaving only the custom one
        // above.
        templateConfig.setXml(null);
        mpg.setTemplate(templateConfig);

        // 策略配置
        StrategyConfig strategy = new StrategyConfig();
        // E.g. table user_order becomes UserOrder and column created_time becomes createdTime.
        strategy.setNaming(NamingStrategy.underline_to_camel);
        strategy.setColumnNaming(NamingStrategy.underline_to_camel);
        // Generated entities extend Entity and generated mappers extend BaseMapper.
        strategy.setSuperEntityClass(Entity.class.getName());
        strategy.setSuperMapperClass(BaseMapper.class.getName());
        strategy.setEntityLombokModel(true);
        strategy.setInclude(tableNames);
        // These audit and delete columns count as superclass columns and are left out of generated
        // entity fields.
        strategy.setSuperEntityColumns(new String[]{"created_time", "created_by", "updated_time", "updated_by", "is_deleted" });
        strategy.setControllerMappingHyphenStyle(true);
        strategy.setTablePrefix(new String[]{pc.getModuleName() + "_"});
        // is_deleted is marked as the logical delete field in generated entities.
        strategy.setLogicDeleteFieldName("is_deleted");
        strategy.setEntityTableFieldAnnotationEnable(true);
        mpg.setStrategy(strategy);
        // The Velocity engine matches the .vm templates set above.
        mpg.setTemplateEngine(new VelocityTemplateEngine());
        mpg.execute();
    }

    /**
     * The caller-supplied database is used both as the suffix of the property keys and as the
     * sub-folder and sub-package for mappers. Unlike the single-source variant, this method never
     * returns early.
     */
    public static void genMultiDataSource(final boolean isNew, boolean fileOverride, final String database, String... tableNames) throws Exception {

        // 代码生成器
        AutoGenerator mpg = new AutoGenerator();

        // 项目路径
        ClassLoader classLoader = CodeTools.class.getClassLoader();
        String filePath = "bootstrap.properties";
        URL url = classLoader.getResource(filePath);
        Properties properties = new Properties();
        try (FileInputStream in = new FileInputStream(url.getFile())) {
            properties.load(in);
        }

        // 向上查找 target 目录，其父目录即项目根目录
        File file = new File(url.toURI());
        while (file != null && !"target".equalsIgnoreCase(file.getName())) {
            file = file.getParentFile();
        }
        // Same upward search as above, with the same need for a target ancestor.
        String projectPath = file.getParentFile().getPath();

        // 全局配置
        GlobalConfig gc = new GlobalConfig();
        gc.setOutputDir(projectPath + "/src/main/java");
        gc.setAuthor(AUTHOR);
        gc.setBaseResultMap(true);
        gc.setBaseColumnList(isNew);
        gc.setOpen(false);
        gc.setSwagger2(true);
        gc.setFileOverride(fileOverride);
        mpg.setGlobalConfig(gc);

        // 数据源配置
        DataSourceConfig dsc = new DataSourceConfig();
        // Keys carry the database as a suffix, e.g. spring.datasource.url.shop for database shop.
        dsc.setUrl(properties.getProperty("spring.datasource.url." + database));
        // Without a suffixed driver key, this also falls back to com.mysql.jdbc.Driver.
        dsc.setDriverName(properties.getProperty("spring.datasource.driver-class-name." + database, "com.mysql.jdbc.Driver"));
        dsc.setUsername(properties.getProperty("spring.datasource.username." + database));
        dsc.setPassword(properties.getProperty("spring.datasource.password." + database));
        mpg.setDataSource(dsc);

        // 包配置
        PackageConfig pc = new PackageConfig();
        pc.setModuleName("");
        String packageParent = "com.example." + properties.getProperty("spring.application.name");
        pc.setParent(packageParent);
        mpg.setPackageInfo(pc);

        // 自定义配置
        InjectionConfig cfg = new InjectionConfig() {
            @Override
            public void initMap() {
                // to do nothing
            }
        };

        List<FileOutConfig> focList = new ArrayList<>();
        // Output path uses the database argument, e.g. mapper/shop/UserMapper.xml.
        focList.add(new FileOutConfig("templates/defaultmapping.xml.vm") {
            @Override
            public String outputFile(TableInfo tableInfo) {
                // 自定义输出文件名称
                return projectPath + "/src/main/resources/mapper/" + database + "/" + tableInfo.getEntityName() + "Mapper" + ".xml";
            }
        });
        cfg.setFileCreate(new IFileCreate() {
            @Override
            public boolean isCreate(ConfigBuilder configBuilder, FileType fileType, String filePath) {
                // 判断自定义文件夹是否需要创建
                new File(filePath).getParentFile().mkdirs();
                // The same one-time path and package rewrite, here driven by the database
                // argument.
                if (fileType.equals(FileType.OTHER) && !configBuilder.getPathInfo().containsKey("rePath")) {
                    Map<String, String> pathInfo = configBuilder.getPathInfo();
                    String newPathInfo = pathInfo.get("mapper_path") + File.separator + database;
                    pathInfo.put("mapper_path", newPathInfo);
                    Map<String, String> packageInfo = configBuilder.getPackageInfo();
                    String newPackageInfo = packageInfo.get("Mapper") + "." + database;
                    packageInfo.put("Mapper", newPackageInfo);
                    configBuilder.getPathInfo().put("rePath", "true");
                }
                // As in the other method, only entity, mapper and XML files are created.
                if (fileType.equals(FileType.CONTROLLER)
                        || fileType.equals(FileType.SERVICE)
                        || fileType.equals(FileType.SERVICE_IMPL)) {
                    return false;
                }
                return true;
            }
        });

        cfg.setFileOutConfigList(focList);
        mpg.setCfg(cfg);

        // 配置模板
        TemplateConfig templateConfig = new TemplateConfig();
        templateConfig.setMapper("templates/defaultmapper.java.vm");
        // Turns off the built-in XML so the custom mapping file is the only XML output.
        templateConfig.setXml(null);
        mpg.setTemplate(templateConfig);

        // 策略配置
        StrategyConfig strategy = new StrategyConfig();
        strategy.setNaming(NamingStrategy.underline_to_camel);
        strategy.setColumnNaming(NamingStrategy.underline_to_camel);
        strategy.setSuperEntityClass(Entity.class.getName());
        strategy.setSuperMapperClass(BaseMapper.class.getName());
        strategy.setEntityLombokModel(true);
        strategy.setInclude(tableNames);
        strategy.setSuperEntityColumns(new String[]{"created_time", "created_by", "updated_time", "updated_by", "is_deleted" });
        strategy.setControllerMappingHyphenStyle(true);
        strategy.setTablePrefix(new String[]{pc.getModuleName() + "_"});
        strategy.setLogicDeleteFieldName("is_deleted");
        strategy.setEntityTableFieldAnnotationEnable(true);
        mpg.setStrategy(strategy);
        mpg.setTemplateEngine(new VelocityTemplateEngine());
        // Runs generation with every config set above; all of them must be in place before this
        // call.
        mpg.execute();
    }

}
