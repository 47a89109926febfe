/*
 * Reads a nullable Double and writes a Number: a NULL token on read, or a null on write, yields
 * null; otherwise the value comes from k() or goes to a(number).
 */
package com.millennialmedia.a.a;

import com.millennialmedia.a.a.d.a;
import com.millennialmedia.a.a.d.c;
import com.millennialmedia.a.a.d.d;

import java.io.IOException;

final class m extends ae
{
  final j a;

  m(j owner)
  {
    a = owner;
  }

  @Override
  public final Object a(a reader)
  {
    Double value;
    if (reader.f() == c.NULL) {
      reader.j();
      value = null;
    } else {
      value = reader.k();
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
      double d = number.doubleValue();
      j owner = a;
      // Runs on the double value before the number itself is written unchanged.
      j.access$1900(d);
      writer.a(number);
    }
  }
}
