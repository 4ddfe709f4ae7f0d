/*
 * Builds a bordered control strip with a lamp label and START, STEP, STOP, CLEAR and RESET
 * buttons, and passes button presses on to a MainFrame. The buttons have no listeners until
 * addControlButtonAdapter is called. After that, each press goes unchanged to the matching
 * MainFrame handler. The lamp's only state is its label's foreground color: it starts light gray,
 * setLampColor can set any color, and toggleLampColor flips between green and light gray.
 */
package view;

import velnevex.MainFrame;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;

public class ControlPanel extends JPanel {
    private JButton jClearButton;
    private JLabel jLampLabel;
    private JButton jResetButton;
    private JButton jStartButton;
    private JButton jStepButton;
    private JButton jStopButton;

    public ControlPanel() {
      initComponents();
      // Starts the lamp in the off state; toggleLampColor treats any color other than exact green
      // as off, so the first toggle turns it green.
      jLampLabel.setForeground(Color.LIGHT_GRAY);
    }

    private void initComponents() {
        jLampLabel = new JLabel();
        jStartButton = new JButton();
        jStepButton = new JButton();
        jStopButton = new JButton();
        jResetButton = new JButton();
        jClearButton = new JButton();

        this.setBorder(BorderFactory.createEtchedBorder());
        jLampLabel.setHorizontalAlignment(SwingConstants.CENTER);
        jLampLabel.setText("\u25cf"); // NOI18N
        jLampLabel.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
        jLampLabel.setHorizontalTextPosition(SwingConstants.CENTER);

        jStartButton.setText("START"); // NOI18N
        jStepButton.setText("STEP"); // NOI18N
        jStopButton.setText("STOP"); // NOI18N
        jResetButton.setText("RESET"); // NOI18N
        jClearButton.setText("CLEAR"); // NOI18N

        // CLEAR gets narrower side margins and a 60 by 21 preferred size, but the layout below
        // fixes its width at 72 and its height at 21.
        jClearButton.setMargin(new Insets(2, 10, 2, 10));
        jClearButton.setPreferredSize(new Dimension(60, 21));

        GroupLayout statusPanelLayout = new GroupLayout(this);
        this.setLayout(statusPanelLayout);
        // Left to right: lamp, an unrelated gap, START fixed at 83 px, STEP and STOP at their own
        // sizes, then a gap with preferred width 91 and maximum Short.MAX_VALUE. That gap is the
        // only stretchable part, so extra width collects there and keeps CLEAR and RESET, each
        // fixed at 72 px, against the right edge.
        statusPanelLayout.setHorizontalGroup(statusPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
            statusPanelLayout.createSequentialGroup().addContainerGap().addComponent(jLampLabel).addPreferredGap(
                ComponentPlacement.UNRELATED).addComponent(jStartButton, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.RELATED).addComponent(
                jStepButton).addPreferredGap(ComponentPlacement.RELATED).addComponent(jStopButton).addPreferredGap(ComponentPlacement.RELATED, 91,
                Short.MAX_VALUE).addComponent(jClearButton, GroupLayout.PREFERRED_SIZE, 72, GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.RELATED).addComponent(
                jResetButton, GroupLayout.PREFERRED_SIZE, 72, GroupLayout.PREFERRED_SIZE).addContainerGap()));

        // All six components share one baseline-aligned row below a container gap, and a
        // stretchable gap beneath the row takes any extra height instead of the buttons.
        statusPanelLayout.setVerticalGroup(statusPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
            statusPanelLayout.createSequentialGroup().addContainerGap().addGroup(statusPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(
                jStopButton).addComponent(jLampLabel).addComponent(jStepButton).addComponent(jStartButton).addComponent(jResetButton).addComponent(
                jClearButton, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

    }

    public void setLampColor(Color lampColor) {
        /*! Set the Lamp Color */
        jLampLabel.setForeground(lampColor);
    }

    /**
     * Compares with equals, so only Color.GREEN counts as on: after setLampColor(Color.RED), a
     * toggle turns the lamp green, and a second toggle turns it light gray.
     */
    public void toggleLampColor() {
        /*! Change the Lamp Color */
        if (jLampLabel.getForeground().equals(Color.GREEN)) {
            jLampLabel.setForeground(Color.LIGHT_GRAY);
        } else {
            jLampLabel.setForeground(Color.GREEN);
        }
    }

    /**
     * Each call adds one more listener to every button and removes none, so calling it twice makes
     * a single START press invoke startButtonActionPerformed twice.
     */
    public void addControlButtonAdapter(final MainFrame aMainFrame) {
        /*! Add ActionListener to Control Buttons */
        jStartButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                aMainFrame.startButtonActionPerformed(evt);
            };
        });

        jStepButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                aMainFrame.stepButtonActionPerformed(evt);
            };
        });

        jStopButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                aMainFrame.stopButtonActionPerformed(evt);
            };
        });

        jResetButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                aMainFrame.resetButtonActionPerformed(evt);
            };
        });

        jClearButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                aMainFrame.clearButtonActionPerformed(evt);
            };
        });

    }
}
