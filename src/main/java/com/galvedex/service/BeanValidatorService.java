package com.galvedex.service;

import org.springframework.stereotype.Service;

@Service
public class BeanValidatorService {
}
