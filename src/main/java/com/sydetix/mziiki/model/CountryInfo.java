/*
 * Holds a flat set of settings as public fields, each paired with a getter and a setter that only
 * read or write that one field. No method validates, parses, converts or defaults anything, so
 * each value comes out exactly as it was put in. An unset String reads as null, while the one int,
 * size, reads as 0. Because the fields are public, code can skip the accessors entirely, and both
 * routes read and write the same storage. No call order is required, and the instance shares no
 * state beyond its own fields.
 */
package com.sydetix.mziiki.model;

/**
 * No constructor is declared, so Java supplies a public no-argument one. That lets an instance be
 * created empty and then filled one field at a time, either through the setters or by writing the
 * fields directly.
 */
public class CountryInfo {
    /**
     * Field names are used exactly as written, with mixed case and separators such as AppVersion,
     * Share_Link and streamingLimit. The accessor names capitalise the first letter in every case,
     * so getAppVersion and getStreamingLimit look alike even though their fields differ in case.
     * If instances are filled or read by a mapper that matches names, changing any spelling or
     * case here changes which key lands in which field.
     */
    public String AppVersion;
    public String logourl;
    public String TheameColor;
    public String Share_Link;
    public String streamingLimit;
    public String IsSubscriptionAvailable;
    public String DialingCode;
    public String MobileLength;
    public String OCID;
    public String IsDownloadAvailable;
    public String NewAppVersion;

    /**
     * errorMSG lives in the same object as the settings, and nothing here links it to the other
     * fields. A caller has to decide for itself whether a non-null errorMSG means the other values
     * can still be used.
     */
    public String errorMSG;

    public String subscriptionUrl;
    public String artistOnBoardUrl;

    /**
     * Numeric-looking values such as AudioAdFrequency, updatePopupFrequency and otpLenth are
     * stored as Strings. A caller that needs a number must parse it and deal with null or
     * non-numeric text itself. For example, Integer.parseInt(null) throws NumberFormatException
     * rather than returning 0.
     */
    public String AudioAdFrequency;
    public String Audio_Ad_version;
    public String Audio_Ad_url;
    public String audioAdFirstTime;
    public String cli;

    public String crbtAvailable;
    public String cache;
    public String updatePopupFrequency;
    public String showLanguageChangePopup;

    public String splashVersion;
    public String splashurl;
    public String otpLenth;
    public String dataCacheEnable;

    /**
     * Yes/no style values from here on, such as showStickyIcon and the is...LoginRequired entries,
     * are held as text rather than boolean. What counts as true therefore depends on how callers
     * compare them. literal.equals(value) returns false for a null value, while
     * value.equals(literal) throws NullPointerException.
     */
    public String showStickyIcon;
    public String isPlayLoginRequired;
    public String isShareLoginRequired;
    public String isCrbtLoginRequired;
    public String isVideoLoginRequired;

    public String isLoginAvailableWithFb;
    public String isLoginAvailableWithGPlus;
    public String isLoginAvailableWithEmail;

    public String optScreenVisibility;

    public String isSocialScreenEnabled;
    public String isLoginAvailableWithMobile;
    public String isMobileRegisteredRequired;
    public String isAllLoginRequired;
    public String msisdnHeaderUrl;

    /**
     * The subscriptionRequired... group is stored apart from the is...LoginRequired fields above
     * and the loginRequired... fields below. The class keeps no link between these groups, so
     * setting one leaves the others exactly as they were.
     */
    public String subscriptionRequiredPlayAudio;
    public String subscriptionRequiredPlayVideo;
    public String subscriptionRequiredCrbt;
    public String subscriptionRequiredFavorite;
    public String subscriptionRequiredShare;
    public String subscriptionRequiredDownload;
    public String subscriptionRequiredOffline;

    public String uploadMuiscInOut;
    /**
     * size is the only primitive field, so unlike the Strings it can never be null. Its default of
     * 0 is also a possible real value, which means a caller cannot tell "never set" from "set to
     * 0".
     */
    public int size;
    public String updateRequired;

    public String updateRequiredMessage;
    public String updateMsg;

    public String uploadMusicVisibility;

    public String offlineDownloadPopup;
    public String songOptionsSequence;
    public String likeSongPopup;
    public String userdevid;
    public String leftMenuButtonTitle;
    /**
     * leftMenuButtonTitleSW is independent of leftMenuButtonTitle. Setting one does not touch the
     * other, so both must be set if both are to be read.
     */
    public String leftMenuButtonTitleSW;
    public String languageCode;
    public String subLinkOpenAction;
    public String values;

    public String loginRequiredFavorite;
    public String loginRequiredDownload;
    public String loginRequiredOffline;

    /**
     * mlogourl and logourl are separate fields with separate accessors, and nothing copies one
     * into the other.
     */
    public String mlogourl;

    /**
     * Getters return the stored reference itself. Because String is immutable, a caller cannot
     * change the held value through what it gets back. The value changes only through a setter or
     * a direct field write.
     */
    public String getAppVersion() {
        return AppVersion;
    }

    public String getLogourl() {
        return logourl;
    }

    public String getTheameColor() {
        return TheameColor;
    }

    public String getShare_Link() {
        return Share_Link;
    }

    public String getStreamingLimit() {
        return streamingLimit;
    }

    public String getIsSubscriptionAvailable() {
        return IsSubscriptionAvailable;
    }

    public String getDialingCode() {
        return DialingCode;
    }

    public String getMobileLength() {
        return MobileLength;
    }

    public String getOCID() {
        return OCID;
    }

    public String getIsDownloadAvailable() {
        return IsDownloadAvailable;
    }

    public String getNewAppVersion() {
        return NewAppVersion;
    }

    public String getErrorMSG() {
        return errorMSG;
    }

    public String getSubscriptionUrl() {
        return subscriptionUrl;
    }

    public String getArtistOnBoardUrl() {
        return artistOnBoardUrl;
    }

    public String getAudioAdFrequency() {
        return AudioAdFrequency;
    }

    public String getAudio_Ad_version() {
        return Audio_Ad_version;
    }

    public String getAudio_Ad_url() {
        return Audio_Ad_url;
    }

    public String getAudioAdFirstTime() {
        return audioAdFirstTime;
    }

    public String getCli() {
        return cli;
    }

    public String getCrbtAvailable() {
        return crbtAvailable;
    }

    public String getCache() {
        return cache;
    }

    public String getUpdatePopupFrequency() {
        return updatePopupFrequency;
    }

    public String getShowLanguageChangePopup() {
        return showLanguageChangePopup;
    }

    public String getSplashVersion() {
        return splashVersion;
    }

    public String getSplashurl() {
        return splashurl;
    }

    public String getOtpLenth() {
        return otpLenth;
    }

    public String getDataCacheEnable() {
        return dataCacheEnable;
    }

    public String getShowStickyIcon() {
        return showStickyIcon;
    }

    public String getIsPlayLoginRequired() {
        return isPlayLoginRequired;
    }

    public String getIsShareLoginRequired() {
        return isShareLoginRequired;
    }

    public String getIsCrbtLoginRequired() {
        return isCrbtLoginRequired;
    }

    public String getIsVideoLoginRequired() {
        return isVideoLoginRequired;
    }

    public String getIsLoginAvailableWithFb() {
        return isLoginAvailableWithFb;
    }

    public String getIsLoginAvailableWithGPlus() {
        return isLoginAvailableWithGPlus;
    }

    public String getIsLoginAvailableWithEmail() {
        return isLoginAvailableWithEmail;
    }

    public String getOptScreenVisibility() {
        return optScreenVisibility;
    }

    public String getIsSocialScreenEnabled() {
        return isSocialScreenEnabled;
    }

    public String getIsLoginAvailableWithMobile() {
        return isLoginAvailableWithMobile;
    }

    public String getIsMobileRegisteredRequired() {
        return isMobileRegisteredRequired;
    }

    public String getIsAllLoginRequired() {
        return isAllLoginRequired;
    }

    public String getMsisdnHeaderUrl() {
        return msisdnHeaderUrl;
    }

    public String getSubscriptionRequiredPlayAudio() {
        return subscriptionRequiredPlayAudio;
    }

    public String getSubscriptionRequiredPlayVideo() {
        return subscriptionRequiredPlayVideo;
    }

    public String getSubscriptionRequiredCrbt() {
        return subscriptionRequiredCrbt;
    }

    public String getSubscriptionRequiredFavorite() {
        return subscriptionRequiredFavorite;
    }

    public String getSubscriptionRequiredShare() {
        return subscriptionRequiredShare;
    }

    public String getSubscriptionRequiredDownload() {
        return subscriptionRequiredDownload;
    }

    public String getSubscriptionRequiredOffline() {
        return subscriptionRequiredOffline;
    }

    public String getUploadMuiscInOut() {
        return uploadMuiscInOut;
    }

    /**
     * Returns 0 when neither setSize nor a direct write to size has happened.
     */
    public int getSize() {
        return size;
    }

    public String getUpdateRequired() {
        return updateRequired;
    }

    public String getUpdateRequiredMessage() {
        return updateRequiredMessage;
    }

    public String getUpdateMsg() {
        return updateMsg;
    }

    public String getUploadMusicVisibility() {
        return uploadMusicVisibility;
    }

    public String getOfflineDownloadPopup() {
        return offlineDownloadPopup;
    }

    public String getSongOptionsSequence() {
        return songOptionsSequence;
    }

    public String getLikeSongPopup() {
        return likeSongPopup;
    }

    public String getUserdevid() {
        return userdevid;
    }

    public String getLeftMenuButtonTitle() {
        return leftMenuButtonTitle;
    }

    public String getLeftMenuButtonTitleSW() {
        return leftMenuButtonTitleSW;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getSubLinkOpenAction() {
        return subLinkOpenAction;
    }

    public String getValues() {
        return values;
    }

    public String getLoginRequiredFavorite() {
        return loginRequiredFavorite;
    }

    public String getLoginRequiredDownload() {
        return loginRequiredDownload;
    }

    public String getLoginRequiredOffline() {
        return loginRequiredOffline;
    }

    public String getMlogourl() {
        return mlogourl;
    }

    /**
     * Setters follow all the getters, in the same order as the fields. Each overwrites its field
     * without any check, so passing null clears the value and setting the same value twice has no
     * further effect.
     */
    public void setAppVersion(String appVersion) {
        // The parameter appVersion differs from the field AppVersion only by case. Java names are
        // case-sensitive, so this bare assignment writes the field without needing this. The same
        // holds for the other capitalised fields, such as TheameColor and DialingCode.
        AppVersion = appVersion;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }

    public void setTheameColor(String theameColor) {
        TheameColor = theameColor;
    }

    public void setShare_Link(String share_Link) {
        Share_Link = share_Link;
    }

    public void setStreamingLimit(String streamingLimit) {
        this.streamingLimit = streamingLimit;
    }

    public void setIsSubscriptionAvailable(String isSubscriptionAvailable) {
        IsSubscriptionAvailable = isSubscriptionAvailable;
    }

    public void setDialingCode(String dialingCode) {
        DialingCode = dialingCode;
    }

    public void setMobileLength(String mobileLength) {
        MobileLength = mobileLength;
    }

    public void setOCID(String OCID) {
        // Here the parameter and the field share the name OCID, so this. is required. Without it
        // the parameter would be assigned to itself and the field would keep its old value.
        this.OCID = OCID;
    }

    public void setIsDownloadAvailable(String isDownloadAvailable) {
        IsDownloadAvailable = isDownloadAvailable;
    }

    public void setNewAppVersion(String newAppVersion) {
        NewAppVersion = newAppVersion;
    }

    public void setErrorMSG(String errorMSG) {
        this.errorMSG = errorMSG;
    }

    public void setSubscriptionUrl(String subscriptionUrl) {
        this.subscriptionUrl = subscriptionUrl;
    }

    public void setArtistOnBoardUrl(String artistOnBoardUrl) {
        this.artistOnBoardUrl = artistOnBoardUrl;
    }

    public void setAudioAdFrequency(String audioAdFrequency) {
        AudioAdFrequency = audioAdFrequency;
    }

    public void setAudio_Ad_version(String audio_Ad_version) {
        Audio_Ad_version = audio_Ad_version;
    }

    public void setAudio_Ad_url(String audio_Ad_url) {
        Audio_Ad_url = audio_Ad_url;
    }

    public void setAudioAdFirstTime(String audioAdFirstTime) {
        this.audioAdFirstTime = audioAdFirstTime;
    }

    public void setCli(String cli) {
        this.cli = cli;
    }

    public void setCrbtAvailable(String crbtAvailable) {
        this.crbtAvailable = crbtAvailable;
    }

    public void setCache(String cache) {
        this.cache = cache;
    }

    public void setUpdatePopupFrequency(String updatePopupFrequency) {
        this.updatePopupFrequency = updatePopupFrequency;
    }

    public void setShowLanguageChangePopup(String showLanguageChangePopup) {
        this.showLanguageChangePopup = showLanguageChangePopup;
    }

    public void setSplashVersion(String splashVersion) {
        this.splashVersion = splashVersion;
    }

    public void setSplashurl(String splashurl) {
        this.splashurl = splashurl;
    }

    public void setOtpLenth(String otpLenth) {
        this.otpLenth = otpLenth;
    }

    public void setDataCacheEnable(String dataCacheEnable) {
        this.dataCacheEnable = dataCacheEnable;
    }

    public void setShowStickyIcon(String showStickyIcon) {
        this.showStickyIcon = showStickyIcon;
    }

    public void setIsPlayLoginRequired(String isPlayLoginRequired) {
        this.isPlayLoginRequired = isPlayLoginRequired;
    }

    public void setIsShareLoginRequired(String isShareLoginRequired) {
        this.isShareLoginRequired = isShareLoginRequired;
    }

    public void setIsCrbtLoginRequired(String isCrbtLoginRequired) {
        this.isCrbtLoginRequired = isCrbtLoginRequired;
    }

    public void setIsVideoLoginRequired(String isVideoLoginRequired) {
        this.isVideoLoginRequired = isVideoLoginRequired;
    }

    public void setIsLoginAvailableWithFb(String isLoginAvailableWithFb) {
        this.isLoginAvailableWithFb = isLoginAvailableWithFb;
    }

    public void setIsLoginAvailableWithGPlus(String isLoginAvailableWithGPlus) {
        this.isLoginAvailableWithGPlus = isLoginAvailableWithGPlus;
    }

    public void setIsLoginAvailableWithEmail(String isLoginAvailableWithEmail) {
        this.isLoginAvailableWithEmail = isLoginAvailableWithEmail;
    }

    public void setOptScreenVisibility(String optScreenVisibility) {
        this.optScreenVisibility = optScreenVisibility;
    }

    public void setIsSocialScreenEnabled(String isSocialScreenEnabled) {
        this.isSocialScreenEnabled = isSocialScreenEnabled;
    }

    public void setIsLoginAvailableWithMobile(String isLoginAvailableWithMobile) {
        this.isLoginAvailableWithMobile = isLoginAvailableWithMobile;
    }

    public void setIsMobileRegisteredRequired(String isMobileRegisteredRequired) {
        this.isMobileRegisteredRequired = isMobileRegisteredRequired;
    }

    public void setIsAllLoginRequired(String isAllLoginRequired) {
        this.isAllLoginRequired = isAllLoginRequired;
    }

    public void setMsisdnHeaderUrl(String msisdnHeaderUrl) {
        this.msisdnHeaderUrl = msisdnHeaderUrl;
    }

    public void setSubscriptionRequiredPlayAudio(String subscriptionRequiredPlayAudio) {
        this.subscriptionRequiredPlayAudio = subscriptionRequiredPlayAudio;
    }

    public void setSubscriptionRequiredPlayVideo(String subscriptionRequiredPlayVideo) {
        this.subscriptionRequiredPlayVideo = subscriptionRequiredPlayVideo;
    }

    public void setSubscriptionRequiredCrbt(String subscriptionRequiredCrbt) {
        this.subscriptionRequiredCrbt = subscriptionRequiredCrbt;
    }

    public void setSubscriptionRequiredFavorite(String subscriptionRequiredFavorite) {
        this.subscriptionRequiredFavorite = subscriptionRequiredFavorite;
    }

    public void setSubscriptionRequiredShare(String subscriptionRequiredShare) {
        this.subscriptionRequiredShare = subscriptionRequiredShare;
    }

    public void setSubscriptionRequiredDownload(String subscriptionRequiredDownload) {
        this.subscriptionRequiredDownload = subscriptionRequiredDownload;
    }

    public void setSubscriptionRequiredOffline(String subscriptionRequiredOffline) {
        this.subscriptionRequiredOffline = subscriptionRequiredOffline;
    }

    public void setUploadMuiscInOut(String uploadMuiscInOut) {
        this.uploadMuiscInOut = uploadMuiscInOut;
    }

    /**
     * No range check is made, so negative values or 0 are stored as given. A caller holding the
     * size as text has to convert it to int before calling.
     */
    public void setSize(int size) {
        this.size = size;
    }

    public void setUpdateRequired(String updateRequired) {
        this.updateRequired = updateRequired;
    }

    public void setUpdateRequiredMessage(String updateRequiredMessage) {
        this.updateRequiredMessage = updateRequiredMessage;
    }

    public void setUpdateMsg(String updateMsg) {
        this.updateMsg = updateMsg;
    }

    public void setUploadMusicVisibility(String uploadMusicVisibility) {
        this.uploadMusicVisibility = uploadMusicVisibility;
    }

    public void setOfflineDownloadPopup(String offlineDownloadPopup) {
        this.offlineDownloadPopup = offlineDownloadPopup;
    }

    public void setSongOptionsSequence(String songOptionsSequence) {
        this.songOptionsSequence = songOptionsSequence;
    }

    public void setLikeSongPopup(String likeSongPopup) {
        this.likeSongPopup = likeSongPopup;
    }

    public void setUserdevid(String userdevid) {
        this.userdevid = userdevid;
    }

    public void setLeftMenuButtonTitle(String leftMenuButtonTitle) {
        this.leftMenuButtonTitle = leftMenuButtonTitle;
    }

    public void setLeftMenuButtonTitleSW(String leftMenuButtonTitleSW) {
        this.leftMenuButtonTitleSW = leftMenuButtonTitleSW;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setSubLinkOpenAction(String subLinkOpenAction) {
        this.subLinkOpenAction = subLinkOpenAction;
    }

    public void setValues(String values) {
        this.values = values;
    }

    public void setLoginRequiredFavorite(String loginRequiredFavorite) {
        this.loginRequiredFavorite = loginRequiredFavorite;
    }

    public void setLoginRequiredDownload(String loginRequiredDownload) {
        this.loginRequiredDownload = loginRequiredDownload;
    }

    /**
     * Like every setter here, this writes only its own field, so the login-required values for
     * favourite, download and offline each need their own call.
     */
    public void setLoginRequiredOffline(String loginRequiredOffline) {
        this.loginRequiredOffline = loginRequiredOffline;
    }

    public void setMlogourl(String mlogourl) {
        this.mlogourl = mlogourl;
    }
}
