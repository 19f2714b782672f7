package com.intel.wizards.controls;

import com.intel.wizards.base.controls.AbstractControl;
import com.intel.wizards.base.controls.ControlValidationEvent;
import com.intel.wizards.xml.Control;
import com.intel.wizards.xml.Items;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * A file path field with the control title as label and a button that chooses the file.
 */
public class BrowseControl extends AbstractControl {

	private Label label;
	private Text pathText;
	private Button browseButton;

	/**
	 * @param controlView The control definition
	 * @param parent The parent composite
	 */
	public BrowseControl(Control controlView, Composite parent) {
		super(controlView, parent);
	}

	public void createControls(Composite parent) {
		// Two columns: the label spans both on the first row, and the path and button share the
		// second.
		setLayout(new GridLayout(2, false));
		label = new Label(this, SWT.NULL);
		label.setText(controlView.getControl_title());
		label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 2, 1));
		pathText = new Text(this, SWT.BORDER);
		GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		// Without a width hint, the empty text field would be laid out almost zero wide.
		gridData.widthHint = 200;
		pathText.setLayoutData(gridData);
		browseButton = new Button(this, SWT.PUSH);
		browseButton.setText("Browse...");
		browseButton.addListener(SWT.Selection, e -> {
			// FileDialog.open returns null on cancel; the current path is then kept.
			String path = new FileDialog(getShell(), SWT.OPEN).open();
			if (path != null) {
				// setText fires SWT.Modify, so choosing a file also sends the validation event.
				pathText.setText(path);
			}
		});
	}

	public void addControlValidationEventListener() {
		pathText.addListener(SWT.Modify, e -> addControlValidationEvent(new ControlValidationEvent(e)));
	}

	/**
	 * The path drives no dependencies.
	 */
	public void addControlDependencyEventListener() {
	}

	/**
	 * @param listener Receives the browse button's selection events, after the file was chosen
	 */
	public void addSelectionListener(SelectionListener listener) {
		// These listeners are added after the one in createControls, so SWT calls them after the
		// path is set.
		browseButton.addSelectionListener(listener);
	}

	/**
	 * @return The file path, or null if empty
	 */
	public Object getSelection() {
		// An empty path becomes null, so the required check and getSelectionItems treat it as no
		// path.
		return pathText.getText().length() == 0 ? null : pathText.getText();
	}

	/**
	 * Shows the first name as the path.
	 */
	public void setSelection(String[] itemNames) {
		// An empty array leaves the current path unchanged.
		if (itemNames.length > 0) {
			pathText.setText(itemNames[0]);
		}
	}

	/**
	 * @return One item with name and value equal to the path; null if empty or disabled
	 */
	public Items getSelectionItems() {
		String path = (String) getSelection();
		return createSelectionItems(path == null ? null : new String[] { path });
	}

	protected void setControlEnabled(boolean enabled) {
		label.setEnabled(enabled);
		pathText.setEnabled(enabled);
		browseButton.setEnabled(enabled);
	}
}
