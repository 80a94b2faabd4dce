/*
 * These tests drive a Hardware board through its Swing window. They find the single displayable
 * frame, read each label's icon description to tell on and off pictures apart, and press switch
 * labels by dispatching mouse-press events to them. Each test builds its own board, and
 * closeWindows disposes of every open frame afterwards so that labels() finds exactly one window.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The window, its switches and its LEDs, as the board builds them (needs a display).
 */
public class BoardTest {

	private static Frame[] openFrames() {
		// Only displayable frames count, because frames disposed by earlier tests can still be
		// listed by Frame.getFrames().
		return Arrays.stream(Frame.getFrames()).filter(Frame::isDisplayable).toArray(Frame[]::new);
	}

	@AfterEach
	void closeWindows() {
		for (Frame frame : openFrames())
			frame.dispose();
	}

	/** The board's labels in the order they were added: LEDs first, then switches. */
	private static Component[] labels() {
		Frame[] frames = openFrames();
		// Fails when the board opened no window or an earlier window was left open.
		assertEquals(1, frames.length);
		return ((JFrame) frames[0]).getContentPane().getComponents();
	}

	private static String pictures(Component[] labels, int from, int to) {
		String names = "";
		for (int i = from; i < to; i++) {
			String path = ((ImageIcon) ((JLabel) labels[i]).getIcon()).getDescription();
			// Only the file name after the last '/' is kept, so a description ending "/led_on.jpg"
			// gives "led_on.jpg".
			names += path.substring(path.lastIndexOf('/') + 1) + " ";
		}
		return names.trim();
	}

	private static void press(Component label) {
		// A press at (1,1) with one click and no modifiers, delivered straight to the label's
		// listeners.
		label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
	}

	@Test
	void windowShowsLedsAboveSwitchesAllOffAndNoneForAnEmptyBoard() {
		new Hardware(0, 0);
		// A board with no switches and no LEDs opens no window.
		assertEquals(0, openFrames().length);
		new Hardware(3, 4);
		Component[] labels = labels();
		assertEquals(7, labels.length);
		assertEquals("led_off.jpg led_off.jpg led_off.jpg led_off.jpg", pictures(labels, 0, 4));
		assertEquals("switch_off.gif switch_off.gif switch_off.gif", pictures(labels, 4, 7));
		assertTrue(labels[3].getY() < labels[4].getY());
	}

	@Test
	void pressedSwitchesFlipAndAreReadAsNumberIndexAndRange() {
		Hardware hw = new Hardware(3, 0);
		Component[] switches = labels();
		press(switches[0]);
		press(switches[2]);
		assertEquals("switch_on.gif switch_off.gif switch_on.gif", pictures(switches, 0, 3));
		// Switches 0 and 2 are on, giving 1 + 4 = 5, so switch 0 is the lowest bit.
		assertEquals(5, hw.getSwitch());
		assertTrue(hw.getSwitch(0));
		assertFalse(hw.getSwitch(1));
		// The range 1..2 holds bit 2 set and bit 1 clear, and gives 4, not 2, so the bits stay in
		// place rather than being shifted down.
		assertEquals(4, hw.getSwitch(1, 2));
		press(switches[0]);
		assertEquals("switch_off.gif", pictures(switches, 0, 1));
		assertEquals(1, hw.getSwitch());
	}

	@Test
	void ledsShowANumberOrOneLedAtTheNextPosedge() {
		Hardware hw = new Hardware(0, 4);
		hw.setClockPeriod(0);
		Component[] leds = labels();
		hw.setLed(5);
		// setLed changes nothing on screen until the next posedge.
		assertEquals("led_off.jpg led_off.jpg led_off.jpg led_off.jpg", pictures(leds, 0, 4));
		hw.posedge();
		// 5 is 0101, and the first label shows the highest bit.
		assertEquals("led_off.jpg led_on.jpg led_off.jpg led_on.jpg", pictures(leds, 0, 4));
		hw.setLed(0, true);
		hw.posedge();
		// Lighting one LED by index keeps the number shown before it.
		assertEquals("led_on.jpg led_on.jpg led_off.jpg led_on.jpg", pictures(leds, 0, 4));
	}

	@Test
	void ledIndexPastTheLastSkipsOnlyTheLedStep() {
		Hardware hw = new Hardware(4, 0);
		hw.setClockPeriod(0);
		// A board with no LEDs still runs the memory step on each posedge.
		hw.setAddress((short) 3);
		hw.setDataIn(42);
		hw.setWriteEnable();
		hw.posedge();
		hw.resetWriteEnable();
		hw.posedge();
		assertEquals(2.0, hw.getCycleCount());
		assertEquals(42, hw.getDataOut());
		closeWindows();

		hw = new Hardware(0, 2);
		hw.setClockPeriod(0);
		hw.setLed(1, true);
		hw.posedge();
		// Index 2 is past the last of two LEDs; the posedge still counts and the LEDs keep their
		// state.
		hw.setLed(2, false);
		hw.posedge();
		assertEquals("led_off.jpg led_on.jpg", pictures(labels(), 0, 2));
		assertEquals(2.0, hw.getCycleCount());
	}
}
