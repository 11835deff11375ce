/*
 * Exercises ResultDTO and the list, set and map wrappers over its data. It covers reads and writes
 * through a wrapper, convert to a new element type, and how each wrapper answers when the wrapped
 * data or the result itself is null. It also checks that a failure keeps its flag, message and
 * code through convert, and that FullPageInfoDTO is a PageInfoDTO that adds a pages field.
 */
package net.raltatia.shield.common.dto;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.raltatia.shield.common.dto.result.ResultDTO;
import net.raltatia.shield.common.dto.result.page.FullPageInfoDTO;
import net.raltatia.shield.common.dto.result.page.PageInfoDTO;
import net.raltatia.shield.common.dto.result.wapper.ResultDTOListWapper;
import net.raltatia.shield.common.dto.result.wapper.ResultDTOMapWrapper;
import net.raltatia.shield.common.dto.result.wapper.ResultDTOSetWapper;

import org.junit.jupiter.api.Test;

class ResultDTOTest {

    @Test
    void wrappersReadWriteAndConvertTheData() {
        // Starts from an empty list, so add and addAll must write into the result's own data list.
        ResultDTOListWapper<Integer> list = ResultDTOListWapper.emptyListWapper();
        list.add(1);
        list.addAll(List.of(2, 3));
        assertEquals(List.of(1, 2, 3), list.getResultDTO().getData());
        // convert maps each element, and the new result keeps the success flag and the 200 code of
        // the source.
        ResultDTOListWapper<String> strings = list.convert(i -> "n" + i);
        assertEquals(List.of("n1", "n2", "n3"), strings.getData());
        assertTrue(strings.getResultDTO().isSuccess());
        assertEquals(200, strings.getResultDTO().getCode());

        // A HashSet copy is needed because add writes into the wrapped set and Set.of is
        // unmodifiable; adding "a" again still leaves two elements.
        ResultDTOSetWapper<String> set = new ResultDTOSetWapper<>(ResultDTO.success(new HashSet<>(Set.of("a"))));
        set.add("a");
        set.add("b");
        assertEquals(Set.of("A", "B"), set.convert(String::toUpperCase).getData());

        // A null result must still accept putValue, which chains, so the first write has to create
        // the map.
        ResultDTOMapWrapper<String, Integer> map = new ResultDTOMapWrapper<>(null);
        map.putValue("x", 1).putValue("y", 2);
        assertEquals(2, map.get("y"));
        assertEquals(2, map.getResultDTO().getData().size());
    }

    @Test
    void failureKeepsItsStateThroughConvert() {
        ResultDTO<List<Integer>> failure = ResultDTO.failure("down", 7001);
        ResultDTOListWapper<String> converted = new ResultDTOListWapper<>(failure).convert(String::valueOf);
        assertFalse(converted.getResultDTO().isSuccess());
        assertEquals("down", converted.getResultDTO().getMessage());
        assertEquals(7001, converted.getResultDTO().getCode());
        // A failed source has null data, and converting it must give an empty list, not null.
        assertEquals(List.of(), converted.getData());

        ResultDTO<Object> plain = ResultDTO.failure();
        assertEquals(500, plain.getCode());
        assertSame(plain, plain.message("why"));
        assertEquals("why", plain.getMessage());
        // Each failure() call must build a new object, so message() on one never changes another.
        assertNotSame(plain, ResultDTO.failure());
        assertEquals(Boolean.TRUE, ResultDTO.TRUE.getData());
        assertTrue(ResultDTO.SUCCESS.isSuccess());
    }

    @Test
    void wrappersOverNullDataAnswerEmpty() {
        // With null data every read answers as an empty collection, and add returns false instead
        // of throwing.
        ResultDTOListWapper<Integer> list = new ResultDTOListWapper<>(new ResultDTO<>(null));
        assertTrue(list.isEmpty());
        assertFalse(list.add(1));
        assertNull(list.get(0));
        assertEquals(-1, list.indexOf(1));
        assertFalse(list.iterator().hasNext());

        ResultDTOSetWapper<Integer> set = new ResultDTOSetWapper<>(new ResultDTO<>(null));
        assertEquals(0, set.size());
        assertEquals(0, set.stream().count());
        assertEquals(0, set.toArray().length);

        ResultDTOMapWrapper<String, Integer> map = new ResultDTOMapWrapper<>(new ResultDTO<>(null));
        assertNull(map.put("k", 1));
        assertEquals(5, map.getOrDefault("k", 5));
        assertTrue(map.keySet().isEmpty());
    }

    @Test
    void fullPageInfoCarriesThePageFields() {
        FullPageInfoDTO page = new FullPageInfoDTO();
        page.setPageNum(2);
        page.setPageSize(10);
        page.setTotal(35L);
        page.setPages(4);
        PageInfoDTO base = page;
        assertEquals(35L, base.getTotal());
        assertTrue(page.toString().contains("pages=4"));
    }
}
