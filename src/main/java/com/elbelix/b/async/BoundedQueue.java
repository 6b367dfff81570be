package com.elbelix.b.async;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Keeps the newest capacity items; offering to a full queue drops the oldest.
 */
public class BoundedQueue<T> {

    private final int capacity;
    private final ArrayDeque<T> queue;

    public BoundedQueue(int capacity) {
        this.capacity = capacity;
        this.queue = new ArrayDeque<T>(capacity);
    }

    public void offer(T item) {
        if (queue.size() >= capacity) {
            queue.poll();
        }
        queue.offer(item);
    }

    public int size() {
        return queue.size();
    }

    public int getCapacity() {
        return capacity;
    }

    /**
     * The items, oldest first.
     */
    public Queue<T> getQueue() {
        return queue;
    }

    public void clear() {
        queue.clear();
    }
}
