/*
 * Simulates a small clocked board: an optional Swing window of LEDs and clickable switches, plus a
 * static word memory with one address, data-in, data-out and write-enable port. Callers set the
 * port values and LED requests, then call posedge, which applies the pending LED request, reads
 * memory into dataOut, writes dataIn if write-enable is set, sleeps for the clock period and
 * counts the cycle. loadProgram fills memory from memin.txt, and dumpMemory writes it to
 * memout.txt. The memory, its depth, the address and write-enable are static, so all instances
 * share them.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Insets;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.Scanner;

import javax.swing.JFrame;

public class Hardware {

	/**
	 * Stay null when the constructor gets zero switches and zero LEDs; _switchLedDisable then
	 * makes posedge skip the LED update.
	 */
	private ledClass _leds[];
	private switchClass _switchs[];
	private int _setLedbyOneIndex;
	private boolean _setLedbyOneStatus;
	private boolean _switchLedDisable;
	private int _setLedbyNumNum;
	/**
	 * Selects which pending LED request posedge applies: 0 for a single LED, 1 for a whole number.
	 */
	private int _setLedType;
	/**
	 * Sleep time per posedge, in milliseconds; the default is 500.
	 */
	private int _simulationSpeed;
	private double _cycleCount;
	private static int _DEPTH;
	private static long[] memory;
	private static short address;
	private long dataIn;
	private long dataOut;
	private static boolean writeEnable;

	public void setAddress(short value) {
		address = value;
	}

	public void setDataIn(long value) {
		dataIn = value;
	}

	public void setWriteEnable() {
		writeEnable = true;
	}

	public void resetWriteEnable() {
		writeEnable = false;
	}

	public long getDataOut() {
		return dataOut;
	}

	/**
	 * The constructor resets the depth to 16000 with fresh memory, so call this after
	 * construction.
	 */
	public void setMemorySize(int size) {
		_DEPTH = size;
		memory = new long[size];
	}

	public double getCycleCount() {
		return _cycleCount;
	}

	public Hardware(int switchCount, int ledCount) {

		// The window is built only when at least one switch or LED is requested.
		if (switchCount != 0 || ledCount != 0) {
			JFrame frame = new JFrame();
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			Container pane = frame.getContentPane();
			pane.setBackground(Color.WHITE);
			pane.setLayout(null);

			_leds = new ledClass[ledCount];
			for (int i = 0; i < ledCount; i++) {
				_leds[i] = new ledClass(pane, 20 + i * 57, 30);
			}

			_switchs = new switchClass[switchCount];
			for (int i = 0; i < switchCount; i++) {
				_switchs[i] = new switchClass(pane, 20 + i * 40, 150);
			}

			Insets insets = frame.getInsets();
			int setWidth;
			if (switchCount >= ledCount)
				setWidth = switchCount;
			else
				setWidth = ledCount;
			// The width fits the larger of the two rows at 70 pixels per item, plus the frame
			// insets.
			frame.setSize(setWidth * 70 + insets.left + insets.right,
					165 + 160 + insets.top + insets.bottom);

			frame.setVisible(true);
			_switchLedDisable = false;
		} else {
			_switchLedDisable = true;
		}
		_cycleCount = 0;
		_setLedbyOneIndex = 0;
		_setLedbyOneStatus = false;
		_setLedbyNumNum = 0;
		_setLedType = 0;
		_simulationSpeed = 500;
		_DEPTH = 16000;
		memory = new long[_DEPTH];
	}

	public void posedge() {

		if (_switchLedDisable == false) {
			if (_setLedType == 0) {
				if (_setLedbyOneIndex <= _leds.length - 1)
					_leds[_setLedbyOneIndex].setLedStatus(_setLedbyOneStatus);
			} else if (_setLedType == 1) {
				// Shows the number in binary with its least significant bit on the last LED. For
				// example, with 5 LEDs and 6 ("110"), leds[4] is off, leds[3] and leds[2] are on,
				// and leds[1] and leds[0] are off because they lie beyond the digits.
				String binaryNum = Integer.toBinaryString(_setLedbyNumNum);
				for (int i = 0; i < _leds.length; i++) {
					if (i > binaryNum.length() - 1) {
						_leds[_leds.length - 1 - i].setLedStatus(false);
					} else {
						if (binaryNum.charAt(binaryNum.length() - 1 - i) == '0')
							_leds[_leds.length - 1 - i].setLedStatus(false);
						else
							_leds[_leds.length - 1 - i].setLedStatus(true);
					}
				}
			}
		}

		// write/read memory if needed
		dataOut = memory[address];
		// The read comes before the write, so on a write cycle dataOut holds the old word.
		if (writeEnable) {
			memory[address] = dataIn;
		}

		try {
			Thread.sleep(_simulationSpeed);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		_cycleCount++;
	}

	public void setClockPeriod(int speed) {
		_simulationSpeed = speed;
	}

	public int getSwitch() {

		int temp = 0;
		// The first switch is the most significant bit. For example, three switches set on, off,
		// on give 4 + 1 = 5.
		for (int i = 0; i < _switchs.length; i++) {
			if (_switchs[i].getSwitchStatus()) {
				temp += Math.pow(2, _switchs.length - 1 - i);
			}
		}
		return temp;
	}

	public boolean getSwitch(int index) {
		// The index counts from the last switch, which is bit 0.
		return _switchs[_switchs.length - 1 - index].getSwitchStatus();
	}

	public int getSwitch(int range1, int range2) {

		int temp = 0;
		for (int i = 0; i < _switchs.length; i++) {
			// Only switches whose bit position lies within range1..range2 count, and they keep
			// their full weight. With four switches all on and the range 1..2, the result is 4 + 2
			// = 6.
			if (_switchs.length - 1 - i >= range1
					&& _switchs.length - 1 - i <= range2) {
				if (_switchs[i].getSwitchStatus()) {
					temp += Math.pow(2, _switchs.length - 1 - i);
				}
			}
		}
		return temp;
	}

	public void setLed(int index, boolean status) {
		_setLedbyOneIndex = index;
		_setLedbyOneStatus = status;
		_setLedType = 0;
	}

	public void setLed(int num) {
		_setLedType = 1;
		_setLedbyNumNum = num;
	}


	public void loadProgram() throws FileNotFoundException {
		try (Scanner fl = new Scanner(new File("memin.txt"))) {
			// Each entry reads "index: value": the colon and any spaces after it separate the two
			// fields, and a newline ends the entry.
			fl.useDelimiter(":\\ *|\n");

			while (fl.hasNext()) {
				int memIndex = fl.nextInt();
				String valueText = fl.next();
				// A value containing "0x" is parsed as hex from the text after that marker.
				// Otherwise it is parsed as decimal. Carriage returns are stripped first, so "3:
				// 0x1F" stores 31 at index 3.
				int hexIndex = stringSearch(valueText, "0x");
				long value;
				if (hexIndex == -1) {
					value = Integer.parseInt(valueText.replaceAll("[\n\r]", ""), 10);
				} else {
					value = Long.parseLong(valueText.substring(hexIndex + 2).replaceAll(
							"[\n\r]", ""), 16);
				}
				memory[memIndex] = value;
				System.out.println(memIndex + ": " + memory[memIndex]);
			}
		}
	}

	public void dumpMemory() throws FileNotFoundException {
		File output = new File("memout.txt");
		PrintWriter printer = new PrintWriter(output);
		for (int i = 0; i < _DEPTH; i++) {
			// Writes every word up to the current depth in decimal, with CRLF line endings.
			printer.write(i + ": " + memory[i] + "\r\n");
		}

		printer.flush();
		printer.close();
	}

	/**
	 * Converts a hex string to binary, keeping leading zeros of each digit.
	 */
	public static String hexToBin(String hex) {
		String bin = "";
		String binFragment = "";

		hex = hex.trim().replaceFirst("0x", "");

		for (int i = 0; i < hex.length(); i++) {

			// Each hex digit becomes exactly four bits, so "0xA3" gives "10100011".
			int iHex = Integer.parseInt("" + hex.charAt(i), 16);
			binFragment = Integer.toBinaryString(iHex);

			while (binFragment.length() < 4) {
				binFragment = "0" + binFragment;
			}
			bin += binFragment;
		}
		return bin;
	}

	/**
	 * Returns the index of the first occurrence of compareStr in baseStr, or -1.
	 */
	public static int stringSearch(String baseStr, String compareStr) {

		int baseLength = 0;
		int compareLength = 0;
		char[] baseStrCharArray;
		char[] compareStrCharArray;

		if (baseStr != null && compareStr != null) {
			baseLength = baseStr.length();
			compareLength = compareStr.length();
			baseStrCharArray = baseStr.toCharArray();
			compareStrCharArray = compareStr.toCharArray();
			if (compareLength > baseLength) {
				return -1;
			}
		} else {
			return -1;
		}

		int startIndex = 0;
		int endIndex;
		for (int i = 0; i < baseLength; i++) {
			// On a match of the first character, the loop walks forward while the characters
			// match. If the run covers the whole pattern, it returns the start. Otherwise i is
			// reset to the start, so the outer loop resumes one past it. For example, "ab0x1F"
			// with "0x" gives 2.
			if (baseStrCharArray[i] == compareStrCharArray[0]) {
				endIndex = i;
				startIndex = i;
				i = endIndex + 1;
				for (int j = 1; j < compareLength;) {
					if (i >= baseLength)
						break;
					if (baseStrCharArray[i] == compareStrCharArray[j]) {
						endIndex = i;
						i += 1;
						j += 1;
					} else {
						break;
					}
				}
				if (endIndex + 1 - startIndex == compareLength)
					return startIndex;
				i = startIndex;
			}
		}
		return -1;
	}
}
