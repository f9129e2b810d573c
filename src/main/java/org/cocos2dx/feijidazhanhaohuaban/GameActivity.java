/*
 * Adds nothing of its own: all behavior comes from Cocos2dxActivity, which the tests launch as
 * GameActivity.
 */
package org.cocos2dx.feijidazhanhaohuaban;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GameActivity extends Cocos2dxActivity {
}
