package com.galvedex.web.controllers;

import com.galvedex.web.controllers.menu.Page;

import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * Serves the page a user lands on after logging in.
 */
@Controller
public class HomeController extends AbstractAuthenticatedController {

    @RequestMapping("/home")
    public String home(ModelMap map) {
        setPage(map, Page.HOME);
        return "home";
    }
}
