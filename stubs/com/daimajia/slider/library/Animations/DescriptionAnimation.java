package com.daimajia.slider.library.Animations;

/*
 * Stand-in for the image slider library (the version Maven Central serves lacks setName, setUrl
 * and getAppUrl): only the members the exit screen calls.
 */
public class DescriptionAnimation { }
