// Stand-in for a renamed copy of commons-codec's Base64: hands on to the commons-codec on the
// class path.
package org.apachex.commons.codec.binary;

public class Base64 extends org.apache.commons.codec.binary.Base64 {
}
