/*
 * Adapts a ResultDTO that holds a Set so callers can use it directly as a Set. Each Set method
 * works on the data from resultDTO.get(). When no data is present, queries return a neutral
 * default (false, 0, true for isEmpty, or an empty iterator, spliterator or stream), and clear and
 * forEach do nothing. Changes go straight to the wrapped set, so getData and getResultDTO see
 * them. convert builds a new wrapper that keeps the success flag, message and code and holds the
 * mapped elements.
 */
package net.raltatia.shield.common.dto.result.wapper;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Spliterator;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.raltatia.shield.common.dto.result.ResultDTO;

import org.jetbrains.annotations.NotNull;

@Schema(description = "Set类型通用返回DTO")
public class ResultDTOSetWapper<T extends Serializable> implements Set<T> {
    private final ResultDTO<Set<T>> resultDTO;

    public ResultDTOSetWapper(ResultDTO<Set<T>> resultDTO) {
        // A null argument is replaced by a DTO around a new HashSet, so later calls never
        // dereference a null resultDTO.
        this.resultDTO = (resultDTO == null) ? emptySet() : resultDTO;
    }

    public static <T extends Serializable> ResultDTO<Set<T>> emptySet() {
        return new ResultDTO<Set<T>>(new HashSet<>());
    }

    public static <T extends Serializable> ResultDTOSetWapper<T> emptySetWapper() {
        return new ResultDTOSetWapper<>(emptySet());
    }

    public <N extends Serializable> ResultDTOSetWapper<N> convert (final Function<T, N> action){
        // Data starts as null and is filled in below, once the mapping is done.
        ResultDTO<Set<N>> newResultDTO = new ResultDTO<>(this.resultDTO.isSuccess(),this.resultDTO.getMessage() , this.resultDTO.getCode(), null);
        // Collecting into a Set merges equal results: mapping {1, 2, 3} with x -> x % 2 gives {0,
        // 1}. Without source data, the result is an empty HashSet.
        Set<N> dataList = resultDTO.get().map(x -> x.stream().map(action).collect(Collectors.toSet())).orElse(new HashSet<>());
        newResultDTO.setData(dataList);
        return new ResultDTOSetWapper<N>(newResultDTO);
    }

    public Set<T> getData() { return this.resultDTO.getData(); }

    @Override
    public boolean add(T t) {
        // Without data, the element is dropped and false is returned; no set is created to hold
        // it.
        return resultDTO.get().map(x -> x.add(t)).orElse(false);
    }

    @Override
    public boolean containsAll(@NotNull Collection<?> c) {
        return resultDTO.get().map(x-> x.containsAll(c)).orElse(false);
    }

    @Override
    public boolean addAll(@NotNull Collection<? extends T> c) {
        return resultDTO.get().map(x-> x.addAll(c)).orElse(false);
    }

    @Override
    public boolean retainAll(@NotNull Collection<?> c) {
        return resultDTO.get().map(x-> x.retainAll(c)).orElse(false);
    }

    @Override
    public boolean remove(Object o) {
        return resultDTO.get().map(x-> x.remove(o)).orElse(false);
    }

    @Override
    public boolean removeAll(@NotNull Collection<?> c) {
        return resultDTO.get().map(x-> x.removeAll(c)).orElse(false);
    }

    @Override
    public boolean removeIf(Predicate<? super T> filter) {
        return resultDTO.get().map(x->x.removeIf(filter)).orElse(false);
    }

    @Override
    public boolean isEmpty() {
        // Absent data counts as empty, which matches size() returning 0.
        return resultDTO.get().map(Set::isEmpty).orElse(true);
    }

    @Override
    public boolean contains(Object t) {
        return resultDTO.get().map(x-> x.contains(t)).orElse(false);
    }

    @Override
    @NotNull
    public Iterator<T> iterator() {
        return resultDTO.get().map(Set::iterator).orElse(Collections.emptyIterator());
    }

    @Override
    public void forEach(Consumer<? super T> action) {
        resultDTO.get().ifPresent(x-> x.forEach(action));
    }


    @Override
    public Object[] toArray() {
        // Without data, the result is a fresh zero-length Object array.
        return resultDTO.get().map(Set::toArray).orElse(new HashSet<T>(0).toArray());
    }

    @Override
    public <T> T[] toArray(T[] a) {
        // Without data, the caller's array comes back as given.
        return resultDTO.get().map(x-> x.toArray(a)).orElse(a);
    }

    @Override
    public int size() {
        return resultDTO.get().map(Set::size).orElse(0);
    }

    @Override
    public void clear() {
        resultDTO.get().ifPresent(Set::clear);
    }

    @Override
    public Spliterator<T> spliterator() {
        return resultDTO.get().map(Set::spliterator).orElse(new HashSet<T>(0).spliterator());
    }

    @Override
    public Stream<T> stream() {
        // Optional.stream yields zero or one set, and flatMap turns it into the elements, or into
        // an empty stream.
        return resultDTO.get().stream().flatMap(Set::stream);
    }

    @Override
    public Stream<T> parallelStream() {
        return resultDTO.get().stream().flatMap(Set::parallelStream);
    }

    @Override
    public String toString() {
        return "ResultDTOSetWapper(resultDTO=" + this.getResultDTO() + ")";
    }

    public ResultDTO<Set<T>> getResultDTO() {
        return this.resultDTO;
    }
}
