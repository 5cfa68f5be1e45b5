/*
 * Enumerates the supported languages, each carrying a Chinese display name, a language code and a
 * separate voice code; LanguageUtils maps the display names back to these constants.
 */
package com.youdao.sdk.app;

public enum Language {

	/**
	 * Voice codes match the language code except for CHINESE (chn), ENGLISH (eng) and JAPANESE
	 * (jap); a new constant's name must also be added to LanguageUtils to be found by name.
	 */
	AUTO("自动", "AUTO", "AUTO"), CHINESE("中文", "zh-CHS", "chn"),ENGLISH("英文", "EN", "eng"), KOREAN("韩文", "ko", "ko"), FRENCH("法文", "fr", "fr"), ARABIC("阿拉伯文", "ar", "ar"), POLISH("波兰文", "pl", "pl"), DANISH(
			"丹麦文", "da", "da"), GERMAN("德文", "de", "de"), RUSSIAN("俄文", "ru", "ru"), FINNISH("芬兰文", "fi", "fi"), NEDERLANDS(
			"荷兰文", "nl", "nl"), ESKY("捷克文", "cs", "cs"), ROMANIAN("罗马尼亚文", "ro", "ro"), NORWAY(
			"挪威文", "no", "no"), PORTUGUESE("葡萄牙文", "pt", "pt"), SWEDISH("瑞典文", "sv", "sv"), SLOVAKIA("斯洛伐克文", "sk", "sk"), SPANISH("西班牙文", "es",
			"es"), HINDI("印地文", "hi", "hi"), INDONESIA("印度利西亚文", "id", "id"), ITALIAN("意大利文", "it", "it"), THAILAND("泰文", "th", "th"), TURKEY(
			"土耳其文", "tr", "tr"), GREEK("希腊文", "el", "el"), HUNGARY("匈牙利文", "hu", "hu"), JAPANESE("日文", "ja", "jap"), ;
	private final String name;
	private final String code;
	private final String voiceCode;

	private Language(String name, String code, String voiceCode) {
		this.name = name;
		this.code = code;
		this.voiceCode = voiceCode;
	}

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}

	public String getVoiceCode() {
		return voiceCode;
	}

}
