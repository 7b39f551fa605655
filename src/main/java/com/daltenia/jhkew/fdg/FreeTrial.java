/*
 * Runs a trial gate, limited by time and by launch count, as a lazily created singleton license
 * manager. The constructor reads toolkit properties for a link URL, a trial duration in seconds
 * and a launch limit, and it increments a persisted launch counter. When the counter passes the
 * limit, the first screen shown becomes the expired one. logicUpdate builds three menus on demand
 * (nag, expired, demo ended), switches to menus[menuIndex], and maps soft-key results to resuming
 * the demo, opening a browser or closing the application. setState, updateTimer and endDemo only
 * change menuIndex and demoRunning, and the next logicUpdate acts on them.
 */
package com.daltenia.jhkew.fdg;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FreeTrial implements ILicenseManager, Runnable {
    private static final int STATE_NOT_FINISHED = 0;
    private static final int STATE_DONE = 1;
    private static final int STATE_CANCELLED = 2;
    private static final int STATE_EXIT_APPLICATION = 3;

    private static final String PLAY_COUNT_RECORD = "pc";
    private static final String NO_LINK_VALUE = "nolink";


    /**
     * Shared instance returned by getLicenseManager, created on the first call and reused after
     * that.
     */
    private static ILicenseManager sm_licenseManager;


    /**
     * Selects menus[0] (nag), menus[1] (expired) or menus[2] (demo ended); logicUpdate compares
     * the current menu with this index on every update, so a change made elsewhere switches
     * screens on the next update.
     */
    private int menuIndex = 0;

    private IMenu currentMenu;
    private IMenu[] menus;

    private boolean enabled;
    private String linkUrl;
    private boolean hasLink;

    private int trialDurationMs;
    private int elapsedTime;
    private boolean demoRunning;


    // not used by simple program
    private Image[] images;
    private boolean unusedFlagOne;
    private boolean unusedFlagTwo;


    private boolean exitRequested;

    private int trialLimit;
    private int launchCount;


    public FreeTrial() {
        linkUrl = Toolkit.getToolkitProperty(10);
        // A missing property turns the whole manager off, and every entry point then returns early
        // or reports the disabled values.
        enabled = linkUrl != null;
        // Only the exact value NO_LINK_VALUE hides the link soft keys; a null link still counts as
        // having one.
        hasLink = !NO_LINK_VALUE.equals(linkUrl);

        // init trial initial values
        String dur = Toolkit.getToolkitProperty(11);
        if (dur != null) {
            // The property is in seconds, so "30" becomes 30000 ms; if it is unset the value stays
            // 0, which updateTimer treats as no time limit.
            trialDurationMs = Integer.parseInt(dur) * 1000;
        }

        dur = Toolkit.getToolkitProperty(12);
        if (dur != null) {
            trialLimit = Integer.parseInt(dur);

            // A limit of 0 turns counting off, so the record is neither read nor written.
            if (trialLimit != 0) {
                byte[] data = Toolkit.readRecord(PLAY_COUNT_RECORD);
                if (data != null) {
                    // Only the first byte of the record holds the count.
                    launchCount = data[0];
                } else {
                    data = new byte[1];
                }

                // Counts this launch before comparing: with limit 3, a stored 2 gives 3, which is
                // still allowed, while a stored 3 gives 4 > 3, so the expired screen (index 1) is
                // shown first.
                launchCount++;
                data[0] = (byte) launchCount;

                // Written straight away, so this launch is counted even if the application quits
                // before the trial ends.
                Toolkit.writeRecord(PLAY_COUNT_RECORD, data, 1);

                if (launchCount > trialLimit) {
                    menuIndex = 1;
                }
            }
        }
    }


    @Override
    public boolean setState(int state) {
        // Returning false tells the caller the state was not handled.
        if (!enabled) {
            return false;
        }

        // Turns off record-store writes, then checks the launch count again: a used-up trial goes
        // back to the expired menu and any other goes to menu 0; with trialLimit 0 and no count, 0
        // > 0 is false, giving menu 0.
        if (state == STATE_CANCELLED) {
            // No save possible
            Toolkit.enableWritingToRecordStore(false);

            // check if playcounts are used up
            if (launchCount > trialLimit) {
                menuIndex = 1;
            } else {
                menuIndex = 0;
            }
        } else if (state == 4) {
            demoRunning = false;
            menuIndex = 2;
        } else {
            return false;
        }

        return true;
    }

    @Override
    public int logicUpdate(int timeDeltaMs) {
        // When disabled, returns cancelled at once; after an exit request, nothing more is
        // processed.
        if (!enabled) {
            return STATE_CANCELLED;
        } else if (exitRequested) {
            return STATE_NOT_FINISHED;
        }

        int retval = STATE_NOT_FINISHED;

        // Menus are built lazily because their texts depend on launchCount and trialLimit, and the
        // reset block below throws them away after each finished step.
        if (menus == null) {
            initMenus();
        }

        // When the index has changed, the new menu is only made visible in this update; its input
        // is first processed on the next one.
        if (currentMenu == null || currentMenu != menus[menuIndex]) {
            currentMenu = menus[menuIndex];
            currentMenu.setVisible();
        } else {
            int[] result = currentMenu.logicUpdate(timeDeltaMs);
            if (result != null) {
                // result[1] holds the chosen soft-key id: 1 and 5 start or resume the demo and
                // return 4, 24 opens linkUrl and then exits, and 6 exits.
                if (result[1] == 1) {
                    demoRunning = true;
                    retval = 4;
                } else if (result[1] == 24) { // full game link
                    DChocMIDlet.openBrowser(linkUrl);
                    exitRequested = true;
                } else if (result[1] == 5) {
                    demoRunning = true;
                    retval = 4;
                } else if (result[1] == 6) {
                    exitRequested = true;
                }
            }
        }

        // A non-zero result resets to menu 0 and removes the soft keys, so the next visit rebuilds
        // everything from scratch.
        if (retval != STATE_NOT_FINISHED) {
            menuIndex = 0;
            Toolkit.removeAllSoftKeys();
            currentMenu = null;
            menus = null;
        }

        // Reached only in the update that set exitRequested, because later calls return at the
        // top; any exception from destroyApp is ignored.
        if (exitRequested) {
            try {
                DChocMIDlet.getInstance().destroyApp(false);
            } catch (Exception e) {
            }
        }

        return retval;
    }

    @Override
    public void run() {
    }

    @Override
    public void doDraw(Graphics g) {
        // Nothing is drawn until logicUpdate has chosen a menu.
        if (enabled && currentMenu != null) {
            currentMenu.doDraw(g, 0, 0);
        }
    }

    @Override
    public void keyEventOccurred(int keyCode, int eventType) {
        // Input is dropped after an exit request, so a second choice cannot be acted on.
        if (enabled && !exitRequested && currentMenu != null) {
            currentMenu.keyEventOccurred(keyCode, eventType);
        }
    }

    @Override
    public void pointerEventOccurred(int type, int x, int y) {
        if (enabled && !exitRequested && currentMenu != null) {
            currentMenu.pointerEventOccurred(type, x, y);
        }
    }

    @Override
    public void initMenus() {
        // Adds a line with the launches left: with limit 3 on the first launch it shows 3 - 1 + 1
        // = 3.
        String nagText = Toolkit.getText(460);
        String timeText;

        if (trialLimit > 0) {
            nagText += "\\n" + Toolkit.replaceParameters(Toolkit.getText(461), new String[]{"" + (trialLimit - launchCount + 1)});
            if (launchCount > trialLimit) {
                timeText = Toolkit.getText(462);
            } else {
                timeText = Toolkit.getText(463);
            }
        } else {
            timeText = Toolkit.getText(463);
        }

        String endText;

        // Registers soft key 24 with the toolkit; menus 1 and 2 refer to it by that id, and
        // logicUpdate maps it to opening the browser.
        if (hasLink) {
            Toolkit.createSoftKey(24, 464, null, 0);

            timeText += "\\n" + Toolkit.getText(465);
            endText = Toolkit.getText(466);
        } else {
            endText = Toolkit.getText(467);
            timeText += "\\n" + endText;
        }

        menus = new IMenu[3];
        int screenLayout = 1;
        String title = Toolkit.getText(468);

        menus[0] = DChocMIDlet.getInstance().getNewMenuObject();
        menus[0].setScreen(1, 2, screenLayout);
        menus[0].setTitleBar(title, null, 1);
        menus[0].setItem(1, 1, nagText, null, 0);

        menus[0].setSoftkey(1, 0);
        menus[0].setSize(Toolkit.getScreenWidth(), Toolkit.getScreenHeight());


        menus[1] = DChocMIDlet.getInstance().getNewMenuObject();
        menus[1].setScreen(1, 2, screenLayout);
        menus[1].setTitleBar(title, null, 1);
        menus[1].setItem(1, 1, timeText, null, 0);

        if (hasLink) {
            menus[1].setSoftkey(24, 0);
        }

        menus[1].setSoftkey(6, 1);
        menus[1].setSize(Toolkit.getScreenWidth(), Toolkit.getScreenHeight());


        menus[2] = DChocMIDlet.getInstance().getNewMenuObject();
        menus[2].setScreen(1, 2, screenLayout);
        menus[2].setTitleBar(title, null, 1);
        menus[2].setItem(1, 1, endText, null, 0);

        if (hasLink) {
            menus[2].setSoftkey(24, 0);
        }

        // Once the launch limit is used up, the demo-ended screen offers soft key 6 (exit);
        // otherwise it offers 5, which resumes the demo. With trialLimit 0 and launchCount 0, 0 >
        // 0 is false, so resuming stays available.
        if (launchCount > trialLimit) {
            menus[2].setSoftkey(6, 1);
        } else {
            menus[2].setSoftkey(5, 1);
        }

        menus[2].setSize(Toolkit.getScreenWidth(), Toolkit.getScreenHeight());
    }

    @Override
    public void updateTimer(int deltaMS) {
        // Time adds up only while demoRunning is set, and a zero duration turns the timer off.
        if (demoRunning && trialDurationMs != 0) {
            elapsedTime += deltaMS;

            // The test is strictly greater, so with 30000 ms the switch happens on the first
            // update past 30000, not at exactly 30000.
            if (elapsedTime > trialDurationMs) {
                // Timer hit its maximum.
                menuIndex = 1;
                demoRunning = false;
                DChocMIDlet.getInstance().appEventOccurred(5);
            }
        }
    }

    public static ILicenseManager getLicenseManager() {
        // Because the instance is created once, the constructor's launch-count increment runs once
        // for each load of the class.
        if (sm_licenseManager == null) {
            sm_licenseManager = new FreeTrial();
        }

        return sm_licenseManager;
    }

    @Override
    public String getLicenseManagerMenuItemLabel() {
        // Returns null instead of a label when disabled.
        return !enabled ? null : Toolkit.getText(43);
    }

    @Override
    public int getLicenseManagerMenuItemPosition() {
        return 0;
    }

    @Override
    public int getLicenseMode() {
        return enabled ? 4 : 2;
    }

    @Override
    public void endDemo() {
        // Has the same effect as the timer running out in updateTimer, for callers that end the
        // demo directly.
        menuIndex = 1;
        demoRunning = false;
        DChocMIDlet.getInstance().appEventOccurred(5);
    }
}
