/*
 * Keeps a running sum over a ring of the last 20 values, so push and average cost constant time.
 */
package net.rentelin.streaming;

/** Moving average of the last values pushed. */
public class Statistics {
	private static final int COUNT = 20;

	private final long[] values = new long[COUNT];
	private int index = 0;
	private int size = 0;
	private long sum = 0;

	public void push(long value) {
		// The overwritten slot is 0 until the ring has filled once.
		sum += value - values[index];
		values[index] = value;
		index = (index + 1) % COUNT;
		if (size < COUNT) {
			size++;
		}
	}

	public long average() {
		return size == 0 ? 0 : sum / size;
	}
}
