// Stand-in for the Adam ad SDK (not served here): its error code type.
package net.daum.adam.publisher.impl;

public enum c {
    NO_AD
}
