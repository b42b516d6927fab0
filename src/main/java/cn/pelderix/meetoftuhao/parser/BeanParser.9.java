package cn.pelderix.meetoftuhao.parser;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.utils.EventReporter;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.cache.Logger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeanParser {

    /**
     * 将用户相关配置保存到 {@link MyApplication}
     */
    public static void applyUserData(JSONObject json, boolean is_from_login) {
        if (!json.isNull(StringDecryptor.decrypt(""))) {
            JSONObject agora_json = json.optJSONObject(StringDecryptor.decrypt(""));
            if (!Double.isNaN(agora_json.optDouble(StringDecryptor.decrypt("")))) {
                MyApplication.currentUser.setLatitude(agora_json.optDouble(StringDecryptor.decrypt("")));
            }
            if (!Double.isNaN(agora_json.optDouble(StringDecryptor.decrypt("")))) {
                MyApplication.currentUser.setLongitude(agora_json.optDouble(StringDecryptor.decrypt("")));
            }
        }

        if (!json.isNull(StringDecryptor.decrypt(""))) {
            if (MyApplication.userDataConfig == null) {
                MyApplication.userDataConfig = new UserDataConfig();
            }
            MyApplication.userDataConfig.setChannelName(json.optString(StringDecryptor.decrypt("")));
            EventReporter.channel = json.optString(StringDecryptor.decrypt(""));
        }

        if (!json.isNull(StringDecryptor.decrypt(""))) {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            JSONObject conf_json = json.optJSONObject(StringDecryptor.decrypt(""));

            if (MyApplication.userDataConfig == null) {
                MyApplication.userDataConfig = new UserDataConfig();
            }

            if (!conf_json.isNull(StringDecryptor.decrypt(""))) {
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                MyApplication.userDataConfig.setConfMode(conf_json.optInt(StringDecryptor.decrypt("")));
            }

            if (!conf_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userDataConfig.setConfLevel(conf_json.optInt(StringDecryptor.decrypt("")));
            }

            if (!conf_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userDataConfig.setConfRate(conf_json.optDouble(StringDecryptor.decrypt("")));
            }

            if (!conf_json.isNull(StringDecryptor.decrypt(""))) {
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                MyApplication.userDataConfig.setConfType(conf_json.optInt(StringDecryptor.decrypt("")));
            }

            if (!conf_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userDataConfig.setConfLimit(conf_json.optInt(StringDecryptor.decrypt("")));
            }

            if (!conf_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userDataConfig.setConfMinAmount(conf_json.optDouble(StringDecryptor.decrypt("")));
            }

            if (!conf_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userDataConfig.setConfMaxAmount(conf_json.optDouble(StringDecryptor.decrypt("")));
            }

            if (!conf_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userDataConfig.setConfDailyCount(conf_json.optInt(StringDecryptor.decrypt("")));
            }

            if (!conf_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userDataConfig.setConfFreeCount(conf_json.optInt(StringDecryptor.decrypt("")));
            }

            if (!conf_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userDataConfig.setConfInterval(conf_json.optInt(StringDecryptor.decrypt("")));
            }

            if (!conf_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userDataConfig.setConfDuration(conf_json.optInt(StringDecryptor.decrypt("")));
            }
        }

        if (!json.isNull(StringDecryptor.decrypt(""))) {
            JSONObject man_params_json = json.optJSONObject(StringDecryptor.decrypt(""));

            if (MyApplication.userDataConfig == null) {
                MyApplication.userDataConfig = new UserDataConfig();
            }

            if (!man_params_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userDataConfig.setManCount(man_params_json.optInt(StringDecryptor.decrypt("")));
            } else {
                MyApplication.userDataConfig.setManCount(0);
            }

            if (!man_params_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userDataConfig.setManLevel(man_params_json.optInt(StringDecryptor.decrypt("")));
            } else {
                MyApplication.userDataConfig.setManLevel(0);
            }

            if (!man_params_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userDataConfig.setManEnabled(man_params_json.optBoolean(StringDecryptor.decrypt("")));
            } else {
                MyApplication.userDataConfig.setManEnabled(false);
            }

            if (!man_params_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userDataConfig.setManVisible(man_params_json.optBoolean(StringDecryptor.decrypt("")));
            } else {
                MyApplication.userDataConfig.setManVisible(false);
            }

            if (!man_params_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userDataConfig.setManVerified(man_params_json.optBoolean(StringDecryptor.decrypt("")));
            } else {
                MyApplication.userDataConfig.setManVerified(false);
            }

            if (!man_params_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userDataConfig.setManRecommended(man_params_json.optBoolean(StringDecryptor.decrypt("")));
            } else {
                MyApplication.userDataConfig.setManRecommended(false);
            }

            if (!man_params_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userDataConfig.setManOnline(man_params_json.optBoolean(StringDecryptor.decrypt("")));
            } else {
                MyApplication.userDataConfig.setManOnline(false);
            }

            if (!man_params_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userDataConfig.setManScore(man_params_json.optInt(StringDecryptor.decrypt("")));
            } else {
                MyApplication.userDataConfig.setManScore(0);
            }

            if (!man_params_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userDataConfig.setManRank(man_params_json.optInt(StringDecryptor.decrypt("")));
            } else {
                MyApplication.userDataConfig.setManRank(0);
            }

            if (!man_params_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userDataConfig.setManStep(man_params_json.optInt(StringDecryptor.decrypt("")));
            } else {
                MyApplication.userDataConfig.setManStep(1);
            }

            if (!man_params_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userDataConfig.setManStatus(man_params_json.optInt(StringDecryptor.decrypt("")));
            } else {
                MyApplication.userDataConfig.setManStatus(0);
            }

            if (!man_params_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userDataConfig.setManVip(man_params_json.optBoolean(StringDecryptor.decrypt("")));
            } else {
                MyApplication.userDataConfig.setManVip(false);
            }

            if (!man_params_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userDataConfig.setManType(man_params_json.optInt(StringDecryptor.decrypt("")));
            } else {
                MyApplication.userDataConfig.setManType(0);
            }

            if (!man_params_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userDataConfig.setFrozen(true);

                JSONObject freeze_json = man_params_json.optJSONObject(StringDecryptor.decrypt(""));

                if (!freeze_json.isNull(StringDecryptor.decrypt(""))) {
                    MyApplication.userDataConfig.setFreezeState(freeze_json.optInt(StringDecryptor.decrypt("")));
                }

                if (!freeze_json.isNull(StringDecryptor.decrypt(""))) {
                    List<Integer> ids = new ArrayList<Integer>();
                    JSONArray ids_json = freeze_json.optJSONArray(StringDecryptor.decrypt(""));
                    if (ids_json != null) {
                        for (int i = 0; i < ids_json.length(); i++) {
                            ids.add(ids_json.optInt(i));
                        }
                    }
                    MyApplication.userDataConfig.setFreezeIds(ids);
                }

                if (!freeze_json.isNull(StringDecryptor.decrypt(""))) {
                    MyApplication.userDataConfig.setFreezeTime(freeze_json.optInt(StringDecryptor.decrypt("")));
                }
            } else {
                MyApplication.userDataConfig.setFrozen(false);
            }
        }

        if (!json.isNull(StringDecryptor.decrypt(""))) {
            JSONObject privilege_json = json.optJSONObject(StringDecryptor.decrypt(""));

            if (MyApplication.userDataConfig == null) {
                MyApplication.userDataConfig = new UserDataConfig();
            }

            if (!privilege_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userDataConfig.setPrivilegeLevel(privilege_json.optInt(StringDecryptor.decrypt("")));
            }
            if (!privilege_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userDataConfig.setPrivilegeName(privilege_json.optString(StringDecryptor.decrypt("")));
            }
            if (!privilege_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userDataConfig.setPrivilegeDesc(privilege_json.optString(StringDecryptor.decrypt("")));
            }
        }

        if (!json.isNull(StringDecryptor.decrypt(""))) {
            JSONObject contact_json = json.optJSONObject(StringDecryptor.decrypt(""));

            if (MyApplication.userDataConfig == null) {
                MyApplication.userDataConfig = new UserDataConfig();
            }

            if (!contact_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userDataConfig.setContactName(contact_json.optString(StringDecryptor.decrypt("")));
            }
            if (!contact_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userDataConfig.setContactNumber(contact_json.optString(StringDecryptor.decrypt("")));
            }
            if (!contact_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userDataConfig.setContactNote(contact_json.optString(StringDecryptor.decrypt("")));
            }
        }

        if (!json.isNull(StringDecryptor.decrypt(""))) {
            JSONObject highlight_json = json.optJSONObject(StringDecryptor.decrypt(""));

            if (MyApplication.userDataConfig == null) {
                MyApplication.userDataConfig = new UserDataConfig();
            }

            if (!highlight_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userDataConfig.setHighlightTitle(highlight_json.optString(StringDecryptor.decrypt("")));
            }
            if (!highlight_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userDataConfig.setHighlightText(highlight_json.optString(StringDecryptor.decrypt("")));
            }
            if (!highlight_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userDataConfig.setHighlightColor(highlight_json.optString(StringDecryptor.decrypt("")));
            }
        }

        if (!json.isNull(StringDecryptor.decrypt(""))) {
            JSONObject charger_json = json.optJSONObject(StringDecryptor.decrypt(""));

            if (!charger_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.currentUser.setChargeCount(charger_json.optInt(StringDecryptor.decrypt("")));
            }
            if (!charger_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.currentUser.setChargeLevel(charger_json.optInt(StringDecryptor.decrypt("")));
            }
            if (!charger_json.isNull(StringDecryptor.decrypt(""))) {
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + charger_json.optString(StringDecryptor.decrypt("")));
                MyApplication.currentUser.setChargeName(charger_json.optString(StringDecryptor.decrypt("")));
            }
            if (!charger_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.currentUser.setChargeTime(charger_json.optLong(StringDecryptor.decrypt("")));
            }
        }

        if (!json.isNull(StringDecryptor.decrypt(""))) {
            MyApplication.userDataConfig.setPromoteEnabled(true);

            JSONObject promote_json = json.optJSONObject(StringDecryptor.decrypt(""));
            if (!promote_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userDataConfig.setPromoteText(promote_json.optString(StringDecryptor.decrypt("")));
            }
            if (!promote_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userDataConfig.setPromoteAmount(promote_json.optDouble(StringDecryptor.decrypt("")));
            }
            if (!promote_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userDataConfig.setPromoteType(promote_json.optInt(StringDecryptor.decrypt("")));
            }
        } else {
            MyApplication.userDataConfig.setPromoteEnabled(false);
        }

        if (!json.isNull(StringDecryptor.decrypt(""))) {
            JSONObject vip_json = json.optJSONObject(StringDecryptor.decrypt(""));

            if (MyApplication.userDataConfig == null) {
                MyApplication.userDataConfig = new UserDataConfig();
            }

            if (!vip_json.isNull(StringDecryptor.decrypt(""))) {
                MyApplication.userDataConfig.setVipLevel(vip_json.optInt(StringDecryptor.decrypt("")));
            }
        }

        // the login count is only raised up to 2
        if (is_from_login) {
            if (MyApplication.userDataConfig != null && MyApplication.userDataConfig.getLoginCount() < 2) {
                MyApplication.userDataConfig.setLoginCount(MyApplication.userDataConfig.getLoginCount() + 1);
            }
        }

        MyApplication.saveUserData();
    }

    /**
     * 将Json中的一个数组转成{@link LinkedList<String>}
     */
    public static LinkedList<String> parseStringList(JSONObject json) {
        LinkedList<String> list = new LinkedList<String>();
        if (!json.isNull(StringDecryptor.decrypt(""))) {
            JSONArray sChannels = json.optJSONArray(StringDecryptor.decrypt(""));
            for (int i = 0; i < sChannels.length(); i++) {
                list.add(sChannels.optString(i));
            }
        }
        return list;
    }

    public static Agora parseAgora(JSONObject json) {
        Agora agora = new Agora();
        if (!json.isNull(StringDecryptor.decrypt(""))) {
            agora.c(json.optString(StringDecryptor.decrypt("")));
        }
        if (!json.isNull(StringDecryptor.decrypt(""))) {
            agora.b(json.optString(StringDecryptor.decrypt("")));
        }
        if (!json.isNull(StringDecryptor.decrypt(""))) {
            agora.a(json.optString(StringDecryptor.decrypt("")));
        }

        return agora;
    }

    public static Agora parseAgoraWithId(JSONObject json) {
        Agora agora = new Agora();
        if (!json.isNull(StringDecryptor.decrypt(""))) {
            agora.a(Integer.valueOf(json.optInt(StringDecryptor.decrypt(""))));
        }
        if (!json.isNull(StringDecryptor.decrypt(""))) {
            agora.c(json.optString(StringDecryptor.decrypt("")));
        }
        if (!json.isNull(StringDecryptor.decrypt(""))) {
            agora.b(json.optString(StringDecryptor.decrypt("")));
        }
        if (!json.isNull(StringDecryptor.decrypt(""))) {
            agora.a(json.optString(StringDecryptor.decrypt("")));
        }

        return agora;
    }
}
