/**
 * The user's part: a board of 8 switches and 8 LEDs that shows the switches' number on the LEDs.
 */
public class SwitchesToLeds {

	public static void main(String[] args) {
		Hardware hw = new Hardware(8, 8);
		hw.setClockPeriod(100);
		while (true) {
			hw.setLed(hw.getSwitch());
			hw.posedge();
		}
	}
}
