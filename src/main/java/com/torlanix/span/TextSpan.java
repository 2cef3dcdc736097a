/*
 * Wrappers nest to stack styles, and one build call on the outermost span builds the whole chain.
 */
package com.torlanix.span;

/**
 * A piece of styled text; wrappers add a style to the text they wrap.
 */
public interface TextSpan {
    CharSequence build();
}
