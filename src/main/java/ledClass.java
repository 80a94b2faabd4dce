/*
 * Draws one LED as a 50 by 40 label at the given position. The label's icon switches between two
 * classpath images, and _ledStatus records the state last set.
 */
import java.awt.Container;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class ledClass {

	private boolean _ledStatus;
	private final JLabel ledLbl;
	private ClassLoader cl = this.getClass().getClassLoader();
	private ImageIcon ledOn = new ImageIcon(cl.getResource("led_on.jpg"));
	private ImageIcon ledOff = new ImageIcon(cl.getResource("led_off.jpg"));

	public ledClass(Container pane, int xCoord, int yCoord) {
		_ledStatus = false;
		ledLbl = new JLabel();
		ledLbl.setIcon(ledOff);
		pane.add(ledLbl);
		ledLbl.setBounds(xCoord, yCoord, 50, 40);
	}

	public boolean getLedStatus() {
		return _ledStatus;
	}

	public void setLedStatus(boolean status) {
		// The icon and the stored status change together, so getLedStatus matches what is shown.
		if (status)
			ledLbl.setIcon(ledOn);
		else
			ledLbl.setIcon(ledOff);
		_ledStatus = status;
	}
}
