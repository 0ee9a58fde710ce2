/*
 * Declares the network requests ApiFacade forwards to. Most take a map of string form fields and a
 * ResponseCallback and return a Retrofit Call. Three, marked with the same comment, return a
 * parsed entity directly. observeUserInfo and observeLastMonthIncome return RxJava Observables,
 * which ApiFacade zips. uploadFile returns nothing and reports through a DownloadCallback. A few
 * take only the callback, and requestByName takes a string in place of the map.
 */
package unnamed;

import com.app.bfb.entites.JDTransferUrlInfo;
import com.app.bfb.entites.LastMonthIncome;
import com.app.bfb.entites.PTUrlInfo;
import com.app.bfb.entites.TaoCommandInfo;
import com.app.bfb.entites.UsersInfoV2;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Call;

/**
 * 用于http请求
 * */
public interface RemoteApi {
    /**
     * The facade passes the form map as given, never adding, removing or checking keys, so every
     * field must already be in the map the caller builds.
     */
    Call loginByMobile(Map<String, String> formBody, ResponseCallback callback);
    Call loginByPassword(Map<String, String> formBody, ResponseCallback callback);
    Call loginByWechatQq(Map<String, String> formBody, ResponseCallback callback);
    /**
     * Takes only a callback, like sendSms, fetchShareUrl and several others below.
     */
    Call requestDefault(ResponseCallback callback);
    Call sendVerifyCode(Map<String, String> formBody, ResponseCallback callback);

    /**
     * Zipped by ApiFacade with observeLastMonthIncome. When an emitted item has code 200, its data
     * must be non-null, since the facade writes income fields into it.
     */
    Observable<UsersInfoV2> observeUserInfo(Map<String, String> params);
    /**
     * Its data is read only when code is 200; for any other code the facade substitutes zeros. A
     * failed income response therefore does not fail the user-info stream unless this Observable
     * errors outright.
     */
    Observable<LastMonthIncome> observeLastMonthIncome();

    Call checkSmsCode(Map<String, String> formBody, ResponseCallback callback);
    Call sendSmsWithParams(Map<String, String> formBody, ResponseCallback callback);
    Call sendSms(ResponseCallback callback);
    Call verifySmsCode(Map<String, String> formBody, ResponseCallback callback);

    /**
     * 检查快捷登录与现有账号绑定操作
     * */
    Call checkBinding(Map<String, String> formBody, ResponseCallback callback);

    Call bindQuickLogin(Map<String, String> formBody, ResponseCallback callback);

    /**
     * Not used by getUserInfo, which goes through observeUserInfo instead, so results from this
     * call are neither merged with income nor cached by the facade.
     */
    Call fetchUserInfo(Map<String, String> formBody, ResponseCallback callback);

    Call transferJd(Map<String, String> formBody, ResponseCallback callback);

    /**
     * 原始方式获取的网络请求
     * */
    JDTransferUrlInfo requestSummary(Map<String, String> params);

    Call fetchPtGoodsInfo(Map<String, String> formBody, ResponseCallback callback);

    Call fetchUsersInfo(Map<String, String> formBody, ResponseCallback callback);
    /**
     * Returns a Call with a callback despite its name, not an Observable.
     */
    Call fetchUsersInfoRx(Map<String, String> formBody, ResponseCallback callback);

    Call fetchTaoImg(Map<String, String> formBody, ResponseCallback callback);

    Call fetchJdCarousel(Map<String, String> formBody, ResponseCallback callback);

    Call fetchJdGoodsDetail(Map<String, String> formBody, ResponseCallback callback);

    Call fetchJdDetailImages(Map<String, String> formBody, ResponseCallback callback);

    Call fetchWithdrawList(Map<String, String> formBody, ResponseCallback callback);

    Call forgotPassword(Map<String, String> formBody, ResponseCallback callback);

    /**
     * 原始方式获取的网络请求
     * */
    PTUrlInfo requestPtInfo(Map<String, String> params);

    Call fetchPddUrl(Map<String, String> formBody, ResponseCallback callback);

    Call fetchHomeTypeSetting(ResponseCallback callback);

    Call fetchActiveSlides(Map<String, String> formBody, ResponseCallback callback);

    Call fetchBanners(Map<String, String> formBody, ResponseCallback callback);

    Call transformUrl(Map<String, String> formBody, ResponseCallback callback);

    Call fetchVersion(Map<String, String> formBody, ResponseCallback callback);

    Call fetchSettingUrl(Map<String, String> formBody, ResponseCallback callback);


    Call fetchInforms(Map<String, String> formBody, ResponseCallback callback);

    Call saveLoginTime(ResponseCallback callback);

    Call fetchNotices(Map<String, String> formBody, ResponseCallback callback);

    Call fetchPddPoint(Map<String, String> formBody, ResponseCallback callback);

    Call submitWithdraw(Map<String, String> formBody, ResponseCallback callback);

    Call fetchTaoOrders(Map<String, String> formBody, ResponseCallback callback);

    Call fetchJdOrders(Map<String, String> formBody, ResponseCallback callback);

    Call fetchPddOrders(Map<String, String> formBody, ResponseCallback callback);

    Call searchOrder(Map<String, String> formBody, ResponseCallback callback);

    Call fetchShareUrl(ResponseCallback callback);

    Call fetchPoints(Map<String, String> formBody, ResponseCallback callback);

    Call fetchAllOrders(Map<String, String> formBody, ResponseCallback callback);

    Call searchTaobao(Map<String, String> formBody, ResponseCallback callback);

    Call searchAlimama(Map<String, String> formBody, ResponseCallback callback);

    Call fetchForbiddenWords(Map<String, String> formBody, ResponseCallback callback);

    Call fetchClaimList(Map<String, String> formBody, ResponseCallback callback);

    Call claimOrder(Map<String, String> formBody, ResponseCallback callback);

    Call searchPdd(Map<String, String> formBody, ResponseCallback callback);

    Call fetchTaoReturn(ResponseCallback callback);

    /**
     * The only Call-returning request selected by a string argument rather than a form map; the
     * string is forwarded unchanged.
     */
    Call requestByName(String method, ResponseCallback callback);

    Call checkTaoAuth(ResponseCallback callback);

    Call searchJd(Map<String, String> formBody, ResponseCallback callback);

    Call searchJdCookie(Map<String, String> formBody, ResponseCallback callback);

    /**
     * 原始方式获取的网络请求
     * */
    TaoCommandInfo requestTaoCommand(Map<String, String> params);

    /**
     * Callback form, whose result the facade does not merge into user info, unlike
     * observeLastMonthIncome.
     */
    Call fetchLastMonthIncome(ResponseCallback callback);

    Call searchAlimamaCookie(Map<String, String> formBody, ResponseCallback callback);

    Call addSpecial(Map<String, String> formBody, ResponseCallback callback);

    Call fetchTaoCommand(Map<String, String> formBody, ResponseCallback callback);

    Call fetchGoods(Map<String, String> formBody, ResponseCallback callback);

    Call fetchMallClassify(Map<String, String> formBody, ResponseCallback callback);

    Call fetchFriendsCircle(Map<String, String> formBody, ResponseCallback callback);

    /**
     * 团队
     * */

    Call fetchTeamManage(Map<String, String> formBody, ResponseCallback callback);

    Call fetchFriendsCircleSubordinates(Map<String, String> formBody, ResponseCallback callback);


    Call fetchTeamMember(Map<String, String> formBody, ResponseCallback callback);

    Call fetchCommunityItems(Map<String, String> formBody, ResponseCallback callback);

    Call fetchCommunityTabs(Map<String, String> formBody, ResponseCallback callback);

    Call fetchCommunityItemList(Map<String, String> formBody, ResponseCallback callback);

    Call fetchFaddishGoods(Map<String, String> formBody, ResponseCallback callback);

    Call updateTjr(Map<String, String> formBody, ResponseCallback callback);


    /**
     * Returns a Call with a callback despite its name; the Observable form is
     * observeLastMonthIncome.
     */
    Call fetchLastMonthIncomeRx(ResponseCallback callback);


    Call registerTjrByMobile(Map<String, String> formBody, ResponseCallback callback);

    /**
     * 检查用户tjr是否存在
     *
     * */
    Call checkTjr(Map<String, String> formBody, ResponseCallback callback);
    /**
     * 绑定用户
     *
     * */
    Call bindMobile(Map<String, String> formBody, ResponseCallback callback);

    Call fetchBalanceDetails(Map<String, String> formBody, ResponseCallback callback);

    Call fetchTeamSummary(ResponseCallback callback);

    Call fetchEarnings(Map<String, String> formBody, ResponseCallback callback);

    Call fetchFlashSale(Map<String, String> formBody, ResponseCallback callback);

    /**
     * 推送类型操作
     * */
    Call changeMsgType(Map<String, String> formBody, ResponseCallback callback);

    /**
     * Another income request taking only a callback; as with fetchLastMonthIncome, the facade does
     * not merge its result.
     */
    Call fetchLastMonthIncomeDetail(ResponseCallback callback);

    Call fetchIncomeDetails(Map<String, String> formBody, ResponseCallback callback);

    /**
     * 获取个人中心的绑定titile
     * */
    Call fetchPersonalCenterText(Map<String, String> formBody, ResponseCallback callback);

    Call fetchRecommend(Map<String, String> formBody, ResponseCallback callback);


    /**
     * Returns void, so there is no Call to hold. url, body and type are plain strings rather than
     * a form map, and any outcome arrives through the DownloadCallback.
     */
    void uploadFile(String url, String body, String type, DownloadCallback callback);

    Call searchIncome(Map<String, String> formBody, ResponseCallback callback);

    Call fetchTeamSublist(Map<String, String> formBody, ResponseCallback callback);

    /**
     * Configuration values by name: "name" lists one or more keys, comma-separated.
     * */
    Call fetchConfiguration(Map<String, String> formBody, ResponseCallback callback);

    /**
     * Changes a bound field of the user ("type": 1 QQ, 2 mobile, 3 Alipay, 5 nickname) to "value",
     * checked with the SMS "code".
     * */
    Call modifyUserInfo(Map<String, String> formBody, ResponseCallback callback);

    Call fetchTeamMemberDetail(Map<String, String> formBody, ResponseCallback callback);

    /**
     * Balance per month, paged with page_no and limit.
     * */
    Call fetchMonthlyIncome(Map<String, String> formBody, ResponseCallback callback);

}
