/*
 * Draws one switch as a 33 by 48 label that toggles on each mouse press. The press swaps the icon
 * and flips the stored status, which callers then read with getSwitchStatus.
 */
import java.awt.Container;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class switchClass{

	/**
	 * Volatile because the mouse listener writes it on the Swing event thread, while other threads
	 * read it through getSwitchStatus.
	 */
	private volatile boolean _switchStatus;
	private final JLabel switchLbl;
	private ClassLoader cl = this.getClass().getClassLoader();
	private ImageIcon switchOn = new ImageIcon(cl.getResource("switch_on.gif"));
	private ImageIcon switchOff = new ImageIcon(cl.getResource("switch_off.gif"));

	public switchClass(Container pane, int xCoord, int yCoord) {
		_switchStatus = false;

		switchLbl = new JLabel();
			switchLbl.setIcon(switchOff);
			pane.add(switchLbl);
			switchLbl.setBounds(xCoord, yCoord, 33, 48);
		switchLbl.addMouseListener(new MouseAdapter(){
		   public void mousePressed(MouseEvent e){
			// The icon is chosen from the old status before the flip, so the image and the state
			// stay in step.
			if (_switchStatus)
				switchLbl.setIcon(switchOff);
			else
				switchLbl.setIcon(switchOn);
			_switchStatus=!_switchStatus;

		   }
		  });
	}

	public boolean getSwitchStatus() {
		return _switchStatus;
	}

	public void setSwitchStatus(boolean status) {

		_switchStatus = status;
	}

}
