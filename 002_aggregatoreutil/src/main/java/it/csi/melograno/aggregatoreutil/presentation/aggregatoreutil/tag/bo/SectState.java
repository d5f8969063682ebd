package it.csi.melograno.aggregatoreutil.presentation.aggregatoreutil.tag.bo;

import it.csi.melograno.aggregatoreutil.util.Config;

public enum SectState {
   /**
    * UNDEFINED is fixed to "-" for both label and value. The other constants take label and value
    * from the configuration.
    */
   UNDEFINED  ( "-"                        ,  "-"                                 ,  "-"                         ),
   UNCOMPILED ( "stato: non compilato"     ,  Config.getInstance().getXhtml_sectStateLabel_uncompiled() ,  Config.getInstance().getSectStateValue_uncompiled() ),
   IN_PROGRESS( "stato: in corso"          ,  Config.getInstance().getXhtml_sectStateLabel_inProgress() ,  Config.getInstance().getSectStateValue_inProgress() ),
   TERMINATED ( "stato: compilato"         ,  Config.getInstance().getXhtml_sectStateLabel_terminated() ,  Config.getInstance().getSectStateValue_terminated() );

   // N.B. SONO AMMESSI VALORI DI INIZIALIZZAZIONE NULLI

   private final String label;
   private final String value;

   /**
    * A null configured label falls back to the literal default text, and a null value to the
    * constant name. So value is never null.
    */
   SectState (String defaultLabel, String customLabel, String customValue) {
      this.label = (customLabel != null) ? customLabel : defaultLabel; // valorizzazione di default, accetta init a null
      this.value = (customValue != null) ? customValue : this.name();
   }

   /**
    * Names are checked before values, so a name wins over an equal configured value. Null or
    * unrecognised input gives UNDEFINED, never null.
    */
   public static SectState getSectState(String value) {
      SectState state = null;
      if (value != null) {
         for (SectState s : SectState.values()) {
                              if (s.name().equals(value))  { state = s; break; }   // prima esamina il name
         }
         if (state == null)   // poi se necessario esamina il value
         for (SectState s : SectState.values()) {
                              if (s.value.equals(value))   { state = s; break; }
         }
         if (state == null)   state = SectState.UNDEFINED; // default in caso di stringa non riconosciuta
         return state;
      } else {
         return SectState.UNDEFINED; // default in caso di stringa nulla
      }
   }


   // GETTERS
   public String getLabel()    { return this.label;  }
   public String getValue()    { return this.value;  }



   // FINE /sectState/
}
