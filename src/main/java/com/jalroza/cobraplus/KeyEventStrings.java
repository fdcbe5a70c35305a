/*
 * Holds public, mutable string fields: one-letter lowercase strings, the ten digits, a colon, a
 * slash, one uppercase letter, and two sets of 26 long comma-separated key-event texts. Three
 * methods join fields in a fixed A-to-Z order: one for each key-event set, and one that joins the
 * one-letter fields into the lowercase alphabet. Nothing here keeps state between calls, and
 * ServerConfig creates a new instance each time it reads from it, so a value changed on one
 * instance is never seen by those calls.
 */
package com.jalroza.cobraplus;

/**
 * Concatenates the key events data into a single string.
 */
public class KeyEventStrings {
    /**
     * The lower set runs from here through the Z field. As initialized, each value from B onward
     * begins with its field's letter in lowercase just before "action=", while A begins straight
     * with "action=", so the A value also starts with an "a".
     */
    public String backKeyEventPrefixA = "action=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    /**
     * Apart from the leading letter, the lower-set values differ only in the trailing source
     * value: B, C and E carry 0x102, 0x103 and 0x104, and every other field carries 0x101. The
     * rest of the text is the same in all of them.
     */
    public String backKeyEventPrefixB = "baction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x102";
    public String backKeyEventPrefixC = "caction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x103";
    public String backKeyEventPrefixD = "daction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String backKeyEventPrefixE = "eaction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x104";
    public String backKeyEventPrefixF = "faction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String backKeyEventPrefixG = "gaction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String backKeyEventPrefixH = "haction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String backKeyEventPrefixI = "iaction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String backKeyEventPrefixJ = "jaction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String backKeyEventPrefixK = "kaction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String backKeyEventPrefixL = "laction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String backKeyEventPrefixM = "maction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String backKeyEventPrefixN = "naction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String backKeyEventPrefixO = "oaction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String backKeyEventPrefixP = "paction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String backKeyEventPrefixQ = "qaction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String backKeyEventPrefixR = "raction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String backKeyEventPrefixS = "saction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String backKeyEventPrefixT = "taction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String backKeyEventPrefixU = "uaction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String backKeyEventPrefixV = "vaction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String backKeyEventPrefixW = "waction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String backKeyEventPrefixX = "xaction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String backKeyEventPrefixY = "yaction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String backKeyEventPrefixZ = "zaction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    /**
     * The upper set starts here and, as initialized, holds the same text as the lower field of the
     * same letter, including the source values of B, C and E. "Upper" is only part of the name:
     * each value is lowercase apart from the fixed ACTION_UP, KEYCODE_BACK and event-field parts.
     */
    public String backKeyEventUpperPrefixA = "action=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String backKeyEventUpperPrefixB = "baction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x102";
    public String backKeyEventUpperPrefixC = "caction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x103";
    public String backKeyEventUpperPrefixD = "daction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String backKeyEventUpperPrefixE = "eaction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x104";
    public String backKeyEventUpperPrefixF = "faction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String backKeyEventUpperPrefixG = "gaction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String backKeyEventUpperPrefixH = "haction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String backKeyEventUpperPrefixI = "iaction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String backKeyEventUpperPrefixJ = "jaction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String backKeyEventUpperPrefixK = "kaction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String backKeyEventUpperPrefixL = "laction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String backKeyEventUpperPrefixM = "maction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String backKeyEventUpperPrefixN = "naction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String backKeyEventUpperPrefixO = "oaction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String backKeyEventUpperPrefixP = "paction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String backKeyEventUpperPrefixQ = "qaction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String backKeyEventUpperPrefixR = "raction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String backKeyEventUpperPrefixS = "saction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String backKeyEventUpperPrefixT = "taction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String backKeyEventUpperPrefixU = "uaction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String backKeyEventUpperPrefixV = "vaction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String backKeyEventUpperPrefixW = "waction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String backKeyEventUpperPrefixX = "xaction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String backKeyEventUpperPrefixY = "yaction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String backKeyEventUpperPrefixZ = "zaction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    /**
     * A single colon that ServerConfig reads right after the scheme letters when it spells out a
     * URL. The two slashes after it come from a literal "/" plus slashSeparator.
     */
    public String colonSeparator = ":";

    /**
     * Joins the 26 lower-set fields in A-to-Z order with no separator, so each value runs straight
     * into the next. With the initial values, the join of A and B reads
     * "...source=0x101baction=ACTION_UP...", and each new text is marked only by its leading
     * letter.
     */
    public String concatenateLowerKeyEvents() {
        return backKeyEventPrefixA + backKeyEventPrefixB + backKeyEventPrefixC + backKeyEventPrefixD +
                backKeyEventPrefixE+ backKeyEventPrefixF + backKeyEventPrefixG + backKeyEventPrefixH +
                backKeyEventPrefixI + backKeyEventPrefixJ + backKeyEventPrefixK + backKeyEventPrefixL +
                backKeyEventPrefixM + backKeyEventPrefixN + backKeyEventPrefixO + backKeyEventPrefixP +
                backKeyEventPrefixQ + backKeyEventPrefixR + backKeyEventPrefixS + backKeyEventPrefixT +
                backKeyEventPrefixU + backKeyEventPrefixV + backKeyEventPrefixW + backKeyEventPrefixX +
                backKeyEventPrefixY + backKeyEventPrefixZ;
    }
    /**
     * Joins the upper set in the same way that concatenateLowerKeyEvents joins the lower set.
     * Because the two sets start out equal, both methods return equal strings unless a caller
     * first reassigns one of the public fields on this instance.
     */
    public String concatenateUpperKeyEvents() {
        return backKeyEventUpperPrefixA + backKeyEventUpperPrefixB + backKeyEventUpperPrefixC + backKeyEventUpperPrefixD + backKeyEventUpperPrefixE+ backKeyEventUpperPrefixF + backKeyEventUpperPrefixG + backKeyEventUpperPrefixH + backKeyEventUpperPrefixI + backKeyEventUpperPrefixJ + backKeyEventUpperPrefixK +
                backKeyEventUpperPrefixL +
                backKeyEventUpperPrefixM +
                backKeyEventUpperPrefixN +
                backKeyEventUpperPrefixO +
                backKeyEventUpperPrefixP +
                backKeyEventUpperPrefixQ +
                backKeyEventUpperPrefixR +
                backKeyEventUpperPrefixS +
                backKeyEventUpperPrefixT +
                backKeyEventUpperPrefixU +
                backKeyEventUpperPrefixV +
                backKeyEventUpperPrefixW +
                backKeyEventUpperPrefixX +
                backKeyEventUpperPrefixY +
                backKeyEventUpperPrefixZ;
    }

    /**
     * Reads the 26 alphabetLower fields declared below. Java runs field initializers during
     * construction, so those fields are already set before any caller can reach this method. With
     * the initial values it returns "abcdefghijklmnopqrstuvwxyz", which ServerConfig.getContactUrl
     * appends as a query value.
     */
    public String getLowercaseAlphabet(){
        return alphabetLowerA + alphabetLowerB + alphabetLowerC + alphabetLowerD +
                alphabetLowerE + alphabetLowerF + alphabetLowerG + alphabetLowerH +
                alphabetLowerI + alphabetLowerJ + alphabetLowerK + alphabetLowerL +
                alphabetLowerM + alphabetLowerN + alphabetLowerO + alphabetLowerP +
                alphabetLowerQ + alphabetLowerR + alphabetLowerS + alphabetLowerT +
                alphabetLowerU + alphabetLowerV + alphabetLowerW + alphabetLowerX +
                alphabetLowerY + alphabetLowerZ;
    }
    /**
     * Each alphabetLower field holds exactly the one letter its name gives. ServerConfig builds
     * URL text by chaining these fields one letter at a time, so editing any initializer here
     * changes every URL built from that letter, as well as the alphabet string above.
     */
    public String alphabetLowerA = "a";
    public String alphabetLowerB = "b";
    public String alphabetLowerC = "c";
    public String alphabetLowerD = "d";
    public String alphabetLowerE = "e";
    public String alphabetLowerF = "f";
    public String alphabetLowerG = "g";
    public String alphabetLowerH = "h";
    public String alphabetLowerI = "i";
    public String alphabetLowerJ = "j";
    public String alphabetLowerK = "k";
    public String alphabetLowerL = "l";
    public String alphabetLowerM = "m";
    public String alphabetLowerN = "n";
    public String alphabetLowerO = "o";
    public String alphabetLowerP = "p";
    public String alphabetLowerQ = "q";
    public String alphabetLowerR = "r";
    public String alphabetLowerS = "s";
    public String alphabetLowerT = "t";
    public String alphabetLowerU = "u";
    public String alphabetLowerV = "v";
    public String alphabetLowerW = "w";
    public String alphabetLowerX = "x";
    public String alphabetLowerY = "y";
    public String alphabetLowerZ = "z";
    /**
     * A single forward slash used between URL path parts. ServerConfig also writes literal "/"
     * characters, so not every slash in a built URL comes from this field.
     */
    public String slashSeparator = "/";
    /**
     * The digit fields hold "0" through "9" in order. Like the letters they are one-character
     * strings, not numbers, so adding them with + joins text: digitOne + digitTwo gives "12", not
     * 3.
     */
    public String digitZero = "0";
    public String digitOne = "1";
    public String digitTwo = "2";
    public String digitThree = "3";
    public String digitFour = "4";
    public String digitFive = "5";
    public String digitSix = "6";
    public String digitSeven = "7";
    public String digitEight = "8";
    public String digitNine = "9";
    /**
     * A single uppercase "A", the only uppercase one-letter field here. It is separate from
     * alphabetLowerA, which holds "a".
     */
    public String letterUpperA = "A";
}
