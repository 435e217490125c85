/* Saves the chosen language ("chs" or "en") and tells the screens, which redraw in it. */
package com.dramerio.presenter;

import com.dramerio.cache.CacheManager;
import com.dramerio.entity.LanguageBean;
import com.dramerio.eventbus.EventBus;

public class LanguagePresenter {
	public void setLanguage(String language) {
		CacheManager.setStringValue("language", language);
		LanguageBean languageBean = new LanguageBean();
		languageBean.isSuccess = true;
		EventBus.getDefault().post(languageBean);
	}
}
