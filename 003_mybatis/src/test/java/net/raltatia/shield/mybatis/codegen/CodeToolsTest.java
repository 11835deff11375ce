/*
 * Generates code for a shield_item table in a temporary project, checks the generated Java and XML
 * text, then compiles the generated mapper and runs it against the database. generate recreates
 * the table, writes bootstrap.properties with a default and a shop data source, and runs the child
 * JVM once per mode. The tests read the files those runs left behind, and the last test fills the
 * shared table and empties it again.
 */
package net.raltatia.shield.mybatis.codegen;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.tools.ToolProvider;

import net.raltatia.shield.mybatis.base.BaseMapper;

import org.apache.ibatis.builder.xml.XMLMapperBuilder;
import org.apache.ibatis.datasource.unpooled.UnpooledDataSource;
import org.apache.ibatis.mapping.Environment;
import org.apache.ibatis.reflection.SystemMetaObject;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.apache.ibatis.transaction.jdbc.JdbcTransactionFactory;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs CodeTools the way a caller's project does, against MariaDB (.ci/run starts it). CodeTools
 * writes into the project whose target folder holds bootstrap.properties, so it runs in a child JVM
 * whose class path starts with a temporary project's target/classes.
 */
class CodeToolsTest {

    static final String URL = System.getProperty("shield.test.db.url", "jdbc:mysql://127.0.0.1:3306/shield_test?useSSL=false");
    static final String USER = System.getProperty("shield.test.db.user", "shield");
    static final String PASSWORD = System.getProperty("shield.test.db.password", "shield");

    @TempDir
    static Path project;

    /** The child JVM's entry: args are simple|multi. */
    public static void main(String[] args) throws Exception {
        // Simple mode generates from the default data source and multi mode from the one keyed
        // shop; both generate from shield_item.
        if ("simple".equals(args[0])) {
            CodeTools.genSimpleDataSource(false, true, "shield_item");
        } else {
            CodeTools.genMultiDataSource(true, true, "shop", "shield_item");
        }
    }

    @BeforeAll
    static void generate() throws Exception {
        try (Connection connection = DriverManager.getConnection(URL, USER, PASSWORD); Statement statement = connection.createStatement()) {
            // The table is dropped and recreated each run, so the columns and comments the
            // generator reads are fixed; created_time is the DATETIME column that the entity check
            // expects to be left out.
            statement.execute("DROP TABLE IF EXISTS shield_item");
            statement.execute("CREATE TABLE shield_item (id BIGINT AUTO_INCREMENT PRIMARY KEY COMMENT '主键',"
                    + " item_name VARCHAR(64) NOT NULL COMMENT '名称', price INT, created_time DATETIME) COMMENT '商品'");
        }
        Path classes = Files.createDirectories(project.resolve("target/classes"));
        // Keys with the .shop suffix define the second data source read in multi mode; both
        // sources point at the same database.
        Files.writeString(classes.resolve("bootstrap.properties"), String.join("\n",
                "spring.application.name=demo",
                "spring.datasource.url=" + URL, "spring.datasource.username=" + USER, "spring.datasource.password=" + PASSWORD,
                "spring.datasource.url.shop=" + URL, "spring.datasource.username.shop=" + USER, "spring.datasource.password.shop=" + PASSWORD));
        for (String mode : List.of("simple", "multi")) {
            // The temporary project's target/classes goes first on the class path so the child
            // finds this bootstrap.properties, and inheritIO shows the child's output. A non-zero
            // exit fails setup, and simple runs before multi into the same project.
            Process process = new ProcessBuilder("java", "-cp", classes + File.pathSeparator + System.getProperty("java.class.path"),
                    CodeToolsTest.class.getName(), mode).inheritIO().start();
            assertEquals(0, process.waitFor());
        }
    }

    static String read(String path) throws Exception {
        return Files.readString(project.resolve(path));
    }

    @Test
    void simpleDataSourceWritesEntityMapperAndMapping() throws Exception {
        // The entity extends Entity and maps item_name to itemName, while created_time produces no
        // field.
        String entity = read("src/main/java/com/example/demo/entity/ShieldItem.java");
        assertTrue(entity.contains("public class ShieldItem extends Entity"));
        assertTrue(entity.contains("private String itemName;"));
        assertFalse(entity.contains("createdTime"));
        // Simple mode places the mapper and its XML under the database name taken from the URL,
        // shield_test.
        String mapper = read("src/main/java/com/example/demo/mapper/shield_test/ShieldItemMapper.java");
        assertTrue(mapper.contains("package com.example.demo.mapper.shield_test;"));
        assertTrue(mapper.contains("public interface ShieldItemMapper extends BaseMapper<ShieldItem, Long>"));
        String xml = read("src/main/resources/mapper/shield_test/ShieldItemMapper.xml");
        assertTrue(xml.contains("<mapper namespace=\"com.example.demo.mapper.shield_test.ShieldItemMapper\">"));
        assertTrue(xml.contains("<id column=\"id\" property=\"id\"/>"));
        assertFalse(xml.contains("Base_Column_List"));
    }

    @Test
    void multiDataSourceWritesIntoTheDatabasesPackage() throws Exception {
        assertTrue(read("src/main/java/com/example/demo/mapper/shop/ShieldItemMapper.java")
                .contains("package com.example.demo.mapper.shop;"));
        String xml = read("src/main/resources/mapper/shop/ShieldItemMapper.xml");
        assertTrue(xml.contains("<mapper namespace=\"com.example.demo.mapper.shop.ShieldItemMapper\">"));
        assertTrue(xml.contains("<sql id=\"Base_Column_List\">"));
    }

    @Test
    @SuppressWarnings("unchecked")
    void generatedMapperRunsEveryBaseMapperMethod() throws Exception {
        // Compiles every generated source into target/generated against the test class path, so
        // the generated types resolve BaseMapper and Entity.
        Path out = Files.createDirectories(project.resolve("target/generated"));
        List<String> sources;
        try (var files = Files.walk(project.resolve("src/main/java"))) {
            sources = files.filter(p -> p.toString().endsWith(".java")).map(Path::toString).collect(Collectors.toList());
        }
        // Three files are expected: one entity shared by both modes and one mapper per database.
        assertEquals(3, sources.size());
        List<String> args = new java.util.ArrayList<>(List.of("-d", out.toString(), "-cp", System.getProperty("java.class.path")));
        args.addAll(sources);
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])));

        // Generated classes load through a child of the test loader, which is also set as the
        // context class loader that MyBatis consults when it resolves the type names in the XML.
        ClassLoader loader = new URLClassLoader(new URL[]{out.toUri().toURL()}, getClass().getClassLoader());
        Thread.currentThread().setContextClassLoader(loader);
        Configuration configuration = new Configuration(new Environment("test", new JdbcTransactionFactory(),
                new UnpooledDataSource("com.mysql.cj.jdbc.Driver", URL, USER, PASSWORD)));
        // Both XML files are parsed into one Configuration; their namespaces differ, so the two
        // mappers coexist while reaching the same table.
        for (String database : List.of("shield_test", "shop")) {
            String xml = "src/main/resources/mapper/" + database + "/ShieldItemMapper.xml";
            try (InputStream in = new FileInputStream(project.resolve(xml).toFile())) {
                new XMLMapperBuilder(in, configuration, xml, configuration.getSqlFragments()).parse();
            }
        }
        Class<?> entity = loader.loadClass("com.example.demo.entity.ShieldItem");
        // openSession(true) autocommits, so each statement's effect is visible to the next without
        // an explicit commit.
        try (SqlSession session = new SqlSessionFactoryBuilder().build(configuration).openSession(true)) {
            BaseMapper<Object, Long> mapper = (BaseMapper<Object, Long>) session.getMapper(loader.loadClass("com.example.demo.mapper.shield_test.ShieldItemMapper"));
            BaseMapper<Object, Long> shopMapper = (BaseMapper<Object, Long>) session.getMapper(loader.loadClass("com.example.demo.mapper.shop.ShieldItemMapper"));
            Object apple = item(entity, "apple", 5);
            assertEquals(1, mapper.insert(apple));
            // insert must fill the generated key back into the id property.
            Long appleId = (Long) SystemMetaObject.forObject(apple).getValue("id");
            assertNotNull(appleId);
            assertEquals(2, mapper.batchInsert(List.of(item(entity, "pear", 5), item(entity, "plum", 7))));

            // An item with all fields null acts as no filter: count matches all three rows, while
            // price 5 alone matches two.
            Object empty = item(entity, null, null);
            assertEquals(3, mapper.count(empty));
            assertEquals(2, mapper.count(item(entity, null, 5)));
            assertEquals(List.of("pear"), names(mapper.find(item(entity, "pear", 5))));
            assertEquals(2, mapper.findToSet(item(entity, null, 5)).size());
            assertTrue(mapper.findToSet(empty) instanceof Set);
            List<Long> ids = ids(mapper.findAll(0, 10));
            assertEquals(3, ids.size());
            // findAll(0, 10) returns all three rows, and findAll(2, 2) only the third, plum.
            assertEquals(List.of("plum"), names(mapper.findAll(2, 2)));
            // ids follow insertion order, so indices 0 and 2 are apple and plum.
            assertEquals(List.of("apple", "plum"), names(mapper.findByIds(List.of(ids.get(0), ids.get(2)))));
            assertEquals(1, mapper.findToSetByIds(Set.of(ids.get(1))).size());

            Object found = mapper.get(appleId);
            assertEquals("apple", SystemMetaObject.forObject(found).getValue("itemName"));
            // The price change made through one mapper is read back through the shop mapper, since
            // both use the same table.
            SystemMetaObject.forObject(found).setValue("price", 9);
            assertEquals(1, mapper.update(found));
            assertEquals(9, SystemMetaObject.forObject(shopMapper.get(appleId)).getValue("price"));
            assertEquals(1, shopMapper.count(item(entity, "apple", 9)));

            // Deletes apple by id, then the other two through the shop mapper's batchDelete,
            // leaving the table empty.
            assertEquals(1, mapper.delete(appleId));
            assertNull(mapper.get(appleId));
            assertEquals(2, shopMapper.batchDelete(ids.subList(1, 3)));
            assertEquals(0, mapper.count(empty));
        }
    }

    /**
     * Builds an entity by reflection because its class exists only in the child loader; a null
     * field is expected to leave that column out of filters.
     */
    static Object item(Class<?> entity, String name, Integer price) throws Exception {
        Object item = entity.getDeclaredConstructor().newInstance();
        SystemMetaObject.forObject(item).setValue("itemName", name);
        SystemMetaObject.forObject(item).setValue("price", price);
        return item;
    }

    static List<String> names(List<Object> items) {
        return items.stream().map(x -> (String) SystemMetaObject.forObject(x).getValue("itemName")).collect(Collectors.toList());
    }

    static List<Long> ids(List<Object> items) {
        return items.stream().map(x -> (Long) SystemMetaObject.forObject(x).getValue("id")).collect(Collectors.toList());
    }
}
