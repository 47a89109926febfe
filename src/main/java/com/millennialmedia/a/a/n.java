/*
 * Reads a nullable Float and writes a Number: a NULL token on read, or a null on write, yields
 * null; otherwise the value comes from k() or goes to a(number).
 */
package com.millennialmedia.a.a;

import com.millennialmedia.a.a.d.a;
import com.millennialmedia.a.a.d.c;
import com.millennialmedia.a.a.d.d;

import java.io.IOException;

final class n extends ae
{
  final j a;

  n(j owner)
  {
    a = owner;
  }

  @Override
  public final Object a(a reader)
  {
    Float value;
    if (reader.f() == c.NULL) {
      reader.j();
      value = null;
    } else {
      // The double from k() is narrowed to float before boxing.
      value = (float) reader.k();
    }
    return value;
  }
  
  @Override
  public final void a(d writer, Object object)
    throws IOException
  {
    Number number = (Number) object;
    if (number == null) {
      writer.f();
    } else {
      float f = number.floatValue();
      j owner = a;
      j.access$1900(f);
      writer.a(number);
    }
  }
}
