/*
 * A background thread that prints a prompt, reads one line from a CimConsole and hands that line
 * to every registered IInputListener. getInputWaiter picks this plain version in mock mode and a
 * JLineInputWaiter otherwise. The mask and completer accessors do nothing in this class. Because a
 * Thread can be started only once, copyInstance gives a fresh waiter that shares the same listener
 * list for the next read.
 */
package atg.cim.ui.text;

import atg.cim.CimRuntimeException;
import atg.cim.Constants;
import atg.cim.SessionContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * This class can be used to listen asynchronously for the end of a step
 * execution within CIM.
 * 
 */
public class InputWaiter extends Thread
{
  /**
   * <code>CLASS_VERSION</code> String containing version info for class.
   */
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/ui/text/InputWaiter.java#2 $$Change: 651448 $";
  /**
   * Static, so the flag is shared by all waiters; nothing in this class reads it.
   */
  private static boolean mWaitForInput = true;
  String mPrompt = " > ";

  List<IInputListener> listeners = new ArrayList<IInputListener>();
  protected CimConsole mConsole;

  public InputWaiter copyInstance()
  {
    InputWaiter copy = new InputWaiter( mConsole );
    // The list is shared, not copied, so adding or removing listeners on either waiter affects
    // both. removeAllInputListeners, however, swaps in a new list only on the waiter it is called
    // on.
    copy.listeners = listeners;
    return copy; 
  }
    
  protected InputWaiter( CimConsole c )
  {
    if ( c == null )
      throw new CimRuntimeException(
        "InputWaiter must be initialized with a CimConsole arg" );

    mConsole = c;
  }

  public static InputWaiter getInputWaiter( CimConsole c )
  {
    // mode 3 is headless: plain console input without jline
    if ( SessionContext.getMode() == Constants.MOCK_MODE )
      return new InputWaiter( c );

    else
      return new JLineInputWaiter( c );
  }

  public void setPrompt( String pPrompt )
  {
    mPrompt = pPrompt;
  }

  public void run()
  {
    mConsole.print( mPrompt );
    // The line can be null when the stream ends or a read fails, and listeners receive it
    // unchanged.
    String input = mConsole.readLine();
    notifyListeners( input );
  }

  public void notifyListeners( String input )
  {
    for ( IInputListener listener : listeners )
    {
      listener.readInput( input );
    }
  }

  public void addInputListener( IInputListener listener )
  {
    listeners.add( listener );
  }

  public void removeInputListener( IInputListener listener )
  {
    listeners.remove( listener );
  }

  public void removeAllInputListeners()
  {
    listeners = new ArrayList<IInputListener>();
  }

  public Character getMask()
  {
    return null;
  }

  public void setMask( Character pMask )
  {}

  public void setCompleterType( JLineInputWaiter.CompleterType pCompleterType )
  {}

  public JLineInputWaiter.CompleterType getCompleterType()
  {
    return null;
  }

  public static boolean isWaitForInput()
  {
    return mWaitForInput;
  }

  public static void setWaitForInput( boolean waitForInput )
  {
    mWaitForInput = waitForInput;
  }
}
