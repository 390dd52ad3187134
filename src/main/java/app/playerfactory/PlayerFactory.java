/*
 * Chooses and builds Player implementations. createPlayer picks by device: a HiSilicon A312 gets
 * the HiSilicon player, and every other device gets the default player. createPlayerForType maps
 * type codes 1 to 4 to particular players. Any other code falls back to createPlayer's device
 * check. Only type 1 uses the options, token and title; the other types ignore them.
 */
package app.playerfactory;

import android.app.Activity;
import android.os.Build;
import android.view.ViewGroup;

import app.options.PlayerOptions;
import app.dvb.DefaultVideoPlayer;
import app.dvb.HiSiliconVideoPlayer;
import app.dvb.MediaVideoPlayer;
import app.dvb.TvInputPlayer;
import app.playerapi.Player;

public abstract class PlayerFactory {
    /* 创建播放器 */
    public static Player createPlayer(Activity mainActivity, ViewGroup root)
    {

        // Use the HiSilicon player on HiSilicon A312 devices
        if (Build.MANUFACTURER.toLowerCase().equals("hisilicon") &&
                Build.MODEL.toLowerCase().equals("a312")) {
            // Manufacturer and model are both lowercased before comparing, so differences in
            // letter case from the build still match.
            return new HiSiliconVideoPlayer(mainActivity, root);
        }

        // Otherwise use the default player
        return new DefaultVideoPlayer(mainActivity, root);
    }

    /* 按类型创建播放器
     *
     * 1 默认播放器 (configured with token and title)
     * 2 HiSilicon 播放器
     * 3 MediaPlayer 播放器
     * 4 TvInput 播放器
     * other: createPlayer
     * */
    public static Player createPlayerForType(
        Activity mainActivity, ViewGroup root,
        PlayerOptions playerOptions,
        int playerType, String token, String title)
    {
        // Every branch assigns player, so no code path returns an unset value.
        Player player;
        switch (playerType) {

            case 1: {
                // Null options select the constructor without options; both branches then
                // configure the player with the same token and title.
                if (playerOptions != null) {
                    DefaultVideoPlayer defaultPlayer = new DefaultVideoPlayer(mainActivity, root, playerOptions);
                    defaultPlayer.configure("", token, title);
                    player = defaultPlayer;
                } else {
                    DefaultVideoPlayer defaultPlayer = new DefaultVideoPlayer(mainActivity, root);
                    defaultPlayer.configure("", token, title);
                    player = defaultPlayer;
                }
                break;
            }
            case 2: {
                player = new HiSiliconVideoPlayer(mainActivity, root);
                break;
            }
            case 3: {
                player = new MediaVideoPlayer(mainActivity, root);
                break;
            }
            case 4: {
                player = new TvInputPlayer(mainActivity, root);
                break;
            }
            // For example, type 0 or 5 reaches this branch, which applies the device check and
            // drops the options, token and title.
            default:
                player = PlayerFactory.createPlayer(mainActivity, root);
        }
        return player;
    }
}
