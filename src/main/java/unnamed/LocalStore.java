/*
 * Defines the on-device store that ApiFacade forwards to. It has four parallel groups, lettered A
 * to D, each offering contains, remove-one, remove-all and list over string keys, plus one cached
 * user record. getUserInfo reads that record with observeUserInfo and writes it with saveUserInfo.
 */
package unnamed;

import com.app.bfb.entites.UsersInfoV2;

import io.reactivex.Observable;

import java.util.List;

/**
 * 本地存储
 * */
public interface LocalStore {
    /**
     * 是否存在值
     * */
    boolean containsKey(String key);

    /**
     * 移除
     * */
    void removeKeyA(String key);

    /**
     * 移除全部
     * */
    void clearAll();

    /**
     * 取出果
     * */
    List<String> getKeysA();

    /**
     * 是否存在值
     * */
    boolean containsKeyB(String key);

    /**
     * 移除
     * */
    void removeKeyB(String key);

    /**
     * 移除全部
     * */
    void clearB();

    /**
     * 取出果
     * */
    List<String> getKeysB();

    /**
     * 是否存在值
     * */
    boolean containsKeyC(String key);

    /**
     * 移除
     * */
    void removeKeyC(String key);

    /**
     * 移除全部
     * */
    void clearC();

    /**
     * 取出果
     * */
    List<String> getKeysC();

    /**
     * 是否存在值
     * */
    boolean containsKeyD(String key);

    /**
     * 移除
     * */
    void removeKeyD(String key);

    /**
     * 移除全部
     * */
    void clearD();

    /**
     * 取出果
     * */
    List<String> getKeysD();

    /**
     * The source for getUserInfo's local modes. In mode 4, only a stream that completes without an
     * item lets the remote result through.
     */
    Observable<UsersInfoV2> observeUserInfo();
    void saveUserInfo(UsersInfoV2 usersInfoV2, FetchOptions options);
}
