package com.prirotec.board;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The settings screen that the board's settings button opens. It has its title in the action bar
 * and no settings yet; back returns to the board.
 */
public class BoardSettingActivity extends AppCompatActivity {
}
