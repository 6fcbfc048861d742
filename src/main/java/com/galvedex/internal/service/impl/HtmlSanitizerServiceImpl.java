package com.galvedex.internal.service.impl;

import com.galvedex.internal.service.HtmlSanitizerService;

import org.jsoup.Jsoup;
import org.jsoup.safety.Safelist;
import org.springframework.stereotype.Service;

@Service
public class HtmlSanitizerServiceImpl implements HtmlSanitizerService {

    /**
     * @return true when the text holds no HTML markup
     */
    public boolean isValid(String text) {
        return Jsoup.isValid(text, Safelist.none());
    }
}
