/*
 * Maps the keys ANIM_PLAY_SAVE, ANIM_PLAY_SHARE and NETWORK_ERR to string resource ids, and
 * returns -1 for any other key, including null.
 */
package com.soldalin.gncolor;

import com.norrovex.color.R;

public class CocosStrings {
    public static int getCocosStringRes(String key){
        if ("ANIM_PLAY_SAVE".equals(key)){
            return R.string.cocos_anim_play_save;
        }else if ("ANIM_PLAY_SHARE".equals(key)){
            return R.string.cocos_anim_play_share;
        }else if ("NETWORK_ERR".equals(key)){
            return R.string.cocos_network_error;
        }
        return -1;
    }
}
