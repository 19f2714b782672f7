package com.intel.graphics.tests;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * Every test class, in the order they run.
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({ ShellTest.class, DataTest.class, WizardTest.class, GenerationTest.class, HelpTest.class })
public class AllTests {
}
