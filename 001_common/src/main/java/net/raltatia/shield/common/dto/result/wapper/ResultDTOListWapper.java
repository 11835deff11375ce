/*
 * Adapts a ResultDTO whose payload is a list so callers can treat it directly as a java.util.List.
 * The wrapper keeps no list of its own. Each List method goes to the list reached through
 * resultDTO.get(), so additions and removals land in the ResultDTO's data and are seen by
 * getResultDTO() and getData(). When get() yields nothing, each method falls back to a neutral
 * answer such as false, 0, -1, null, the argument array or an empty iterator or stream, instead of
 * throwing. convert derives a second wrapper with the same status fields and mapped elements.
 */
package net.raltatia.shield.common.dto.result.wapper;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Spliterator;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.Getter;
import lombok.ToString;

import net.raltatia.shield.common.dto.result.ResultDTO;

import org.jetbrains.annotations.NotNull;

@Schema(description = "List类型通用返回DTO")
@ToString
public class ResultDTOListWapper<T extends Serializable> implements List<T> {
    @Getter
    private final ResultDTO<List<T>> resultDTO;
    /**
     * An immutable list that only serves as the fallback source for iterators, streams and
     * subList. Any attempt to change it, for example through the list subList returns when there
     * is no data, throws UnsupportedOperationException.
     */
    private final List<T> emptyList = List.of();

    /**
     * A null ResultDTO is replaced by one holding a fresh ArrayList, so adds work from the start.
     * The call resolves to the static emptyList() method, not to the field of the same name.
     */
    public ResultDTOListWapper(ResultDTO<List<T>> resultDTO) {
        this.resultDTO = resultDTO == null ? emptyList() : resultDTO;
    }

    public static <T extends Serializable> ResultDTO<List<T>> emptyList() {
        return new ResultDTO<>(new ArrayList<>());
    }

    public static <T extends Serializable> ResultDTOListWapper<T> emptyListWapper() {
        return new ResultDTOListWapper<>(emptyList());
    }

    /**
     * Copies the success flag, message and code, then maps the elements eagerly, so the action
     * runs once for each element now. For example, [1,2,3] with x -> x * 10 becomes [10,20,30]. A
     * source without data yields an empty list rather than null, and the original wrapper is left
     * unchanged.
     */
    public <N extends Serializable> ResultDTOListWapper<N> convert(Function<T, N> action) {
        var newResultDTO = new ResultDTO<List<N>>(resultDTO.isSuccess(), resultDTO.getMessage(), resultDTO.getCode(), null);
        var dataList = resultDTO.get().map(x -> x.stream().map(action).collect(Collectors.toList())).orElse(new ArrayList<>());
        newResultDTO.setData(dataList);
        return new ResultDTOListWapper<>(newResultDTO);
    }

    public List<T> getData() {
        return resultDTO.getData();
    }

    @Override
    public boolean add(T t) {
        // Returns false and stores nothing when there is no data; the index-based add, replaceAll,
        // sort and clear likewise do nothing in that case.
        return resultDTO.get().map(x -> x.add(t)).orElse(false);
    }

    @Override
    public boolean remove(Object o) {
        return resultDTO.get().map(x -> x.remove(o)).orElse(false);
    }

    @Override
    public boolean containsAll(@NotNull Collection<?> c) {
        return resultDTO.get().map(x -> x.containsAll(c)).orElse(false);
    }

    @Override
    public boolean addAll(@NotNull Collection<? extends T> c) {
        return resultDTO.get().map(x -> x.addAll(c)).orElse(false);
    }

    @Override
    public boolean addAll(int index, @NotNull Collection<? extends T> c) {
        return resultDTO.get().map(x -> x.addAll(index, c)).orElse(false);
    }

    @Override
    public boolean removeAll(@NotNull Collection<?> c) {
        return resultDTO.get().map(x -> x.removeAll(c)).orElse(false);
    }

    @Override
    public boolean removeIf(Predicate<? super T> filter) {
        return resultDTO.get().map(x -> x.removeIf(filter)).orElse(false);
    }

    @Override
    public boolean retainAll(@NotNull Collection<?> c) {
        return resultDTO.get().map(x -> x.retainAll(c)).orElse(false);
    }

    @Override
    public void replaceAll(UnaryOperator<T> operator) {
        resultDTO.get().ifPresent(x -> x.replaceAll(operator));
    }

    @Override
    public void sort(Comparator<? super T> c) {
        resultDTO.get().ifPresent(x -> x.sort(c));
    }

    @Override
    public boolean isEmpty() {
        // With no data the wrapper counts as empty, which matches size() returning 0.
        return resultDTO.get().map(List::isEmpty).orElse(true);
    }

    @Override
    public boolean contains(Object o) {
        return resultDTO.get().map(x -> x.contains(o)).orElse(false);
    }

    @NotNull
    @Override
    public Iterator<T> iterator() {
        return resultDTO.get().map(List::iterator).orElse(emptyList.iterator());
    }

    @Override
    public void forEach(Consumer<? super T> action) {
        resultDTO.get().ifPresent(x -> x.forEach(action));
    }

    @Override
    public Object[] toArray() {
        return resultDTO.get().map(List::toArray).orElse(new Object[0]);
    }

    @Override
    public <T> T[] toArray(T[] a) {
        // With no data the caller's array comes back untouched, whatever its length.
        return resultDTO.get().map(x -> x.toArray(a)).orElse(a);
    }

    @Override
    public int size() {
        return resultDTO.get().map(List::size).orElse(0);
    }

    @Override
    public void clear() {
        resultDTO.get().ifPresent(List::clear);
    }

    @Override
    public T get(int index) {
        // Returns null only when there is no data; an index out of range on a present list still
        // throws as that list does. set and remove(int) behave the same way.
        return resultDTO.get().map(x -> x.get(index)).orElse(null);
    }


    @Override
    public T set(int index, T element) {
        return resultDTO.get().map(x -> x.set(index, element)).orElse(null);
    }

    @Override
    public void add(int index, T element) {
        resultDTO.get().ifPresent(x -> x.add(index, element));
    }

    @Override
    public T remove(int index) {
        return resultDTO.get().map(x -> x.remove(index)).orElse(null);
    }

    @Override
    public int indexOf(Object o) {
        return resultDTO.get().map(x -> x.indexOf(o)).orElse(-1);
    }

    @Override
    public int lastIndexOf(Object o) {
        return resultDTO.get().map(x -> x.lastIndexOf(o)).orElse(-1);
    }

    @NotNull
    @Override
    public ListIterator<T> listIterator() {
        return resultDTO.get().map(List::listIterator).orElse(emptyList.listIterator());
    }

    @NotNull
    @Override
    public ListIterator<T> listIterator(int index) {
        return resultDTO.get().map(x -> x.listIterator(index)).orElse(emptyList.listIterator());
    }

    @NotNull
    @Override
    public List<T> subList(int fromIndex, int toIndex) {
        // When there is data, the returned view is backed by the wrapped list, so edits to it
        // change the result's data.
        return resultDTO.get().map(x -> x.subList(fromIndex, toIndex)).orElse(emptyList);
    }

    @Override
    public Spliterator<T> spliterator() {
        return resultDTO.get().map(List::spliterator).orElse(emptyList.spliterator());
    }

    @Override
    public Stream<T> stream() {
        return resultDTO.get().map(Collection::stream).orElse(emptyList.stream());
    }

    @Override
    public Stream<T> parallelStream() {
        return resultDTO.get().map(Collection::parallelStream).orElse(emptyList.parallelStream());
    }
}
