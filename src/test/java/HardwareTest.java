/*
 * These tests cover the clock, memory access through address, data-in and write enable, loading
 * memin.txt, dumping memout.txt, and the static string helpers. Each test gets a fresh board with
 * no window, a clock period of 0 so posedge does not wait, and write enable cleared. The files are
 * deleted from the working directory after each test.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Clock, memory, load, dump and the string helpers, on a board with no window.
 */
public class HardwareTest {

	private Hardware _hw;

	@BeforeEach
	void newBoard() {
		_hw = new Hardware(0, 0);
		_hw.setClockPeriod(0);
		_hw.resetWriteEnable();
	}

	@AfterEach
	void removeFiles() {
		new File("memin.txt").delete();
		new File("memout.txt").delete();
	}

	private void write(int address, long value) {
		_hw.setAddress((short) address);
		_hw.setDataIn(value);
		_hw.setWriteEnable();
		_hw.posedge();
		// Write enable is cleared so that later posedges only read.
		_hw.resetWriteEnable();
	}

	private long read(int address) {
		_hw.setAddress((short) address);
		// dataOut changes only at a posedge, so a read needs one.
		_hw.posedge();
		return _hw.getDataOut();
	}

	@Test
	void posedgeWaitsThePeriodAndCountsOneCycle() {
		_hw.setClockPeriod(40);
		long start = System.nanoTime();
		_hw.posedge();
		// The period is in milliseconds: 40 ms is 40,000,000 ns.
		assertTrue(System.nanoTime() - start >= 40_000_000L);
		_hw.setClockPeriod(0);
		_hw.posedge();
		// Both posedges are counted, and the count is compared as a double.
		assertEquals(2.0, _hw.getCycleCount());
	}

	@Test
	void writtenWordIsReadBackAndTheWritingCycleGivesTheOldWord() {
		write(5, 42);
		// The writing cycle returns the word's old value, which is 0 on a fresh board.
		assertEquals(0, _hw.getDataOut());
		write(5, 43);
		assertEquals(42, _hw.getDataOut());
		assertEquals(43, read(5));
	}

	@Test
	void resetWriteEnableWritesNothing() {
		_hw.setAddress((short) 7);
		_hw.setDataIn(9);
		_hw.posedge();
		assertEquals(0, read(7));
	}

	@Test
	void setMemorySizeLeavesZeroedWords() {
		write(2, 11);
		// Resizing discards earlier contents.
		_hw.setMemorySize(10);
		assertEquals(0, read(2));
	}

	@Test
	void loadProgramStoresDecimalHexAndCrlfLines() throws Exception {
		// Each line is "address: value", in decimal or 0x hex (0x1F is 31), with extra spaces and
		// CRLF endings accepted.
		Files.writeString(Path.of("memin.txt"), "1: 25\n2: 0x1F\r\n3:   7\n");
		_hw.loadProgram();
		assertEquals(25, read(1));
		assertEquals(31, read(2));
		assertEquals(7, read(3));
	}

	@Test
	void loadProgramWithoutMeminThrows() {
		assertThrows(FileNotFoundException.class, () -> _hw.loadProgram());
	}

	@Test
	void dumpMemoryWritesEveryWordInOrder() throws Exception {
		_hw.setMemorySize(3);
		write(1, 8);
		_hw.dumpMemory();
		// Every word from address 0 up is written as "address: value" followed by CRLF.
		assertEquals("0: 0\r\n1: 8\r\n2: 0\r\n", Files.readString(Path.of("memout.txt")));
	}

	@Test
	void hexToBinKeepsEachDigitsLeadingZeros() {
		// Each hex digit becomes four bits and the 0x prefix is dropped: 1 gives 0001 and F gives
		// 1111.
		assertEquals("00011111", Hardware.hexToBin("0x1F"));
		assertEquals("00001010", Hardware.hexToBin("0A"));
	}

	@Test
	void stringSearchFindsTheFirstOccurrenceOrGivesMinusOne() {
		assertEquals(2, Hardware.stringSearch("hello", "ll"));
		// A partial match at 0 fails, and the search must still find "ab" at 1.
		assertEquals(1, Hardware.stringSearch("aab", "ab"));
		assertEquals(-1, Hardware.stringSearch("hello", "lo!"));
		assertEquals(-1, Hardware.stringSearch("ab", "abc"));
		// A null text gives -1 rather than an exception.
		assertEquals(-1, Hardware.stringSearch(null, "a"));
	}
}
