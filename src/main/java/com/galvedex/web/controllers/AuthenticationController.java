package com.galvedex.web.controllers;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * Serves the log-in page and the page a user lands on when logged out.
 */
@Controller
public class AuthenticationController extends AbstractBaseController {

    @RequestMapping("/login")
    public String login(ModelMap map) {
        map.addAttribute("captchaPublicKey", config.getProperty("portal.recaptcha.public.key"));
        return "auth/login";
    }

    /**
     * Ends the user's session and says so.
     */
    @RequestMapping("/{userParam}/loggedout")
    public String loggedout(@PathVariable String userParam, HttpServletRequest request) {
        SecurityContextHolder.clearContext();
        HttpSession session = request.getSession(false);
        if (session != null) {
            session.invalidate();
        }
        return "auth/loggedout";
    }
}
