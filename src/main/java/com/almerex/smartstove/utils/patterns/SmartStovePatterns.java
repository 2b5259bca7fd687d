package com.almerex.smartstove.utils.patterns;

import java.util.regex.Pattern;

public class SmartStovePatterns {

    // At least 8 characters, with at least one letter and one digit
    public static final Pattern PWD_PATTERN = Pattern.compile("(?=.*[A-Za-z])(?=.*[0-9]).{8,}");
}
