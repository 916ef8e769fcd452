package com.melvavik.demo.modules.menu;

/**
 * EventBus event: an entry of the settings panel was chosen (1: the profile row).
 */
public class SettingsChoice {
    private final int mChoice;

    public SettingsChoice(int choice) {
        mChoice = choice;
    }

    public int getChoice() {
        return mChoice;
    }
}
