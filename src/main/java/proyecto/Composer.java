/*
 * Builds music one bar at a time as a text score with a chord voice, a melody voice, an optional
 * bass voice and an optional harmony voice a third above the melody. getCompas picks the
 * instrument pair, bass volume and bass octave, then getCompasFull fills a bar of length 1. It
 * draws chord durations until the bar is used up, picks each chord from a table keyed on the
 * previous chord degree, and fills each chord's span first with melody notes and then, separately,
 * with bass notes. Every random pick goes through randomPonderado over integer weights chosen by
 * the speed setting, and the adapter receives the same chords and melody to build the second
 * returned score. The fields grado, gradoSolo, gradoBajo and ascendente keep the previous picks
 * between calls and across bars, and p must be set by getCompas before any other method runs.
 */
package proyecto;

public class Composer {
	/**
	 * Set on every getCompas call and read by most helpers for key, mode, speed and voice
	 * switches; null until the first getCompas.
	 */
	private Parametros p;
	/**
	 * Receives key, chords and melody notes during getCompasFull; its getScore result becomes the
	 * second element returned by getCompas.
	 */
	private ABCAdapter adapter;
	//Coeficientes
	private float coeficientesDuracionesSolo[][];
	//Coeficiente entre -1 y 1 que va a dar el sesgo a los pesos base de las distintas duraciones en función de la velocidad
	private final float coeficienteIncrementoSolo[] = {-1, -1, -1, -0.3f, -0.2f, 0.25f, 0.65f, 1};
	//Valores base para los pesos de duración
	private final float pesosBaseDuracionesSolo[] = {0.25f, 0.25f, 2, 1, 10, 2, 5, 2};

	/**
	 * Filled by setCoeficientesDuracionesAcordes and read by getPesosDuracionesAcordes; it stays
	 * null until the setter runs.
	 */
	private float coeficientesDuracionesAcordes[][];
	//Coeficiente entre -1 y 1 que va a dar el sesgo a los pesos base de las distintas duraciones en función de la velocidad
	private final float coeficienteIncrementoAcordes[] = {-0.5f, 0f, 0.3f, 0f, 0.3f, 0f, 0f, 0f};
	//Valores base para los pesos de duración
	private final float pesosBaseDuracionesAcordes[] = {17, 0.2f, 5, 0, 0.2f, 0, 0, 0};

	/**
	 * Number of duration classes, matching the eight entries of getDuracion's table and of every
	 * weight row; getNota also uses it for its seven notes plus a rest.
	 */
	private final int maxDuraciones = 8;

	/**
	 * Span added to the base tempo of 93, so getTempo returns 93 to 107.
	 */
	private final int rangoTempo = 14;

	//Para los pesos de la nota
	private int grado;
	/**
	 * Index 0 to 7 of the last melody pick, where 7 is the rest; -1 means no melody note yet.
	 */
	private int gradoSolo;
	private boolean ascendente;
	/**
	 * True while the next bass note is the first one in the current chord; getCompasFull clears it
	 * after that note and sets it again when the chord ends.
	 */
	private boolean primeraBajo;
	/**
	 * Degree of the last bass note, used by getPesosSolo to give a repeat its fixed weight.
	 */
	private int gradoBajo;

	/**
	 * The -1 values mean no previous pick: grado -1 selects the first-chord row in
	 * getPesosAcordes, and gradoSolo -1 makes (gradoSolo+1)%7 equal 0, so degree 0 gets the
	 * adjacency bonus on the first melody note.
	 */
	public Composer() {
		gradoBajo = -1;
		gradoSolo = -1;
		grado = -1;
		ascendente = true;
		primeraBajo = true;
		adapter = new ABCAdapter();
	}

	/**
	 * Builds max+1 rows of multipliers that run linearly from 1-c to 1+c for each duration's bias
	 * c. For example, with max 10, row 10 and c = 0.65 give incremento 0.5 and a multiplier of
	 * 1.65, while row 0 gives 0.35.
	 */
	public void setCoeficientesDuracionesSolo(int max) {
		coeficientesDuracionesSolo = new float[max+1][maxDuraciones];
		for (int i = 0; i < max+1; i++) {
			float v = 100 * i / ((float) max);
			float incremento = (v / 100) - 0.5f;
			for(int j=0; j<maxDuraciones; j++) {
				coeficientesDuracionesSolo[i][j] = 1 + incremento * coeficienteIncrementoSolo[j] * 2;
			}
		}	
	}

	/**
	 * Same linear table as the solo version, using the chord biases; columns with bias 0 stay at 1
	 * in every row.
	 */
	public void setCoeficientesDuracionesAcordes(int max) {
		coeficientesDuracionesAcordes = new float[max+1][maxDuraciones];
		for (int i = 0; i < max+1; i++) {
			float v = 100 * i / ((float) max);
			float incremento = (v / 100) - 0.5f;
			for(int j=0; j<maxDuraciones; j++) {
				coeficientesDuracionesAcordes[i][j] = 1 + incremento * coeficienteIncrementoAcordes[j] * 2;
			}
		}	
	}

	/**
	 * Maps speed v in 0..max onto one of the 21 rows v0..v20 by rounding 20*v/max. For example, v
	 * = 7 and max = 10 give 14, so v14 is returned.
	 */
	private int[] getPesosByVelocidadSolo(int v, int max) {
		float velocidad = (float)(maxVs*v)/max;
		int velocidadRound = Math.round(velocidad);		
		switch(velocidadRound) {
		case 0:
			return v0;
		case 1:
			return v1;
		case 2:
			return v2;
		case 3:
			return v3;
		case 4:
			return v4;
		case 5:
			return v5;
		case 6:
			return v6;
		case 7:
			return v7;
		case 8:
			return v8;
		case 9:
			return v9;
		case 10:
			return v10;
		case 11:
			return v11;
		case 12:
			return v12;
		case 13:
			return v13;
		case 14:
			return v14;
		case 15:
			return v15;
		case 16:
			return v16;
		case 17:
			return v17;
		case 18:
			return v18;
		case 19:
			return v19;
		case 20:
			return v20;
		}
		// Reached only when the rounded step falls outside 0..20, as with v above max or below 0.
		return null;
	}

	/**
	 * Same rounding as the solo lookup, choosing among va0..va20.
	 */
	private int[] getPesosByVelocidadAcordes(int v, int max) {
		float velocidad = (float)(maxVs*v)/max;
		int velocidadRound = Math.round(velocidad);		
		switch(velocidadRound) {
		case 0:
			return va0;
		case 1:
			return va1;
		case 2:
			return va2;
		case 3:
			return va3;
		case 4:
			return va4;
		case 5:
			return va5;
		case 6:
			return va6;
		case 7:
			return va7;
		case 8:
			return va8;
		case 9:
			return va9;
		case 10:
			return va10;
		case 11:
			return va11;
		case 12:
			return va12;
		case 13:
			return va13;
		case 14:
			return va14;
		case 15:
			return va15;
		case 16:
			return va16;
		case 17:
			return va17;
		case 18:
			return va18;
		case 19:
			return va19;
		case 20:
			return va20;
		}
		return null;
	}

	/**
	 * Same rounding as the solo lookup, choosing among vba0..vba20.
	 */
	private int[] getPesosByVelocidadBajo(int v, int max) {
		float velocidad = (float)(maxVs*v)/max;
		int velocidadRound = Math.round(velocidad);		
		switch(velocidadRound) {
		case 0:
			return vba0;
		case 1:
			return vba1;
		case 2:
			return vba2;
		case 3:
			return vba3;
		case 4:
			return vba4;
		case 5:
			return vba5;
		case 6:
			return vba6;
		case 7:
			return vba7;
		case 8:
			return vba8;
		case 9:
			return vba9;
		case 10:
			return vba10;
		case 11:
			return vba11;
		case 12:
			return vba12;
		case 13:
			return vba13;
		case 14:
			return vba14;
		case 15:
			return vba15;
		case 16:
			return vba16;
		case 17:
			return vba17;
		case 18:
			return vba18;
		case 19:
			return vba19;
		case 20:
			return vba20;
		}
		return null;
	}

	/**
	 * Returns index k with probability pesos[k] divided by the sum. It draws aleatorio in [0, tot)
	 * and subtracts weights in order until the value goes negative. For example, weights {1, 3}
	 * with a draw of 2 leave 1, then -2, so index 1 is returned. Zero weights are never picked,
	 * and at least one weight must be positive.
	 */
	private int randomPonderado(int[] pesos) {
		int tot = 0;
		for(int i = 0; i < pesos.length; i++) {
			tot += pesos[i];
		}
		int aleatorio = (int)(Math.random() * tot);
		int i = 0;
		while(aleatorio >= 0) {
			aleatorio = aleatorio - pesos[i];
			i++;
		}
		return (i-1);
	}

	//Duraciones en fracción de compás: redonda, blanca con puntillo, blanca, negra con puntillo, negra, corchea con puntillo, corchea, semicorchea
	private double getDuracion(int[] pesos) {
		// Every value is a multiple of 1/16, so sums and differences of these durations are exact
		// in a double, and the != 0 loops in getCompasFull can end exactly.
		double[] duraciones = {1, 0.75, 0.5, 0.375, 0.25, 0.1875, 0.125, 0.0625};
		return duraciones[randomPonderado(pesos)];
	}

	//Descarta las duraciones que no caben en lo que queda
	private double getDuracionAcordes(double total, int[] pesos) {
		// Zeroes the weights of durations longer than the time left. Whole is allowed only above
		// 0.75, and 0.75 only above 0.5. When 0.25 or less remains, 0.25 is returned without a
		// draw, so this relies on the remainder being a multiple of 0.25.
		double duracion;
		if(total > 0.25) {
			if (total > 0.5) {
				if (total > 0.75) {
					int[] p = {pesos[0], pesos[1], pesos[2], pesos[3], pesos[4], pesos[5], pesos[6], pesos[7]};
					duracion = getDuracion(p);
				}
				else {
					int[] p = {0, pesos[1], pesos[2], pesos[3], pesos[4], pesos[5], pesos[6], pesos[7]};
					duracion = getDuracion(p);
				}
			}
			else {
				int[] p = {0, 0, pesos[2], pesos[3], pesos[4], pesos[5], pesos[6], pesos[7]};
				duracion = getDuracion(p);
			}
		} else {
			duracion = 0.25;
		}		
		return duracion;
	}

	//Descarta las duraciones que no caben en lo que queda
	private double getDuracionSolo(double total, int[] pesos) {
		double duracion;
		// With remainders in sixteenths, each threshold sits one sixteenth below a duration, so a
		// duration is allowed exactly when it fits. For example, 0.5 left passes the 0.4375 test
		// but not the 0.6875 test, leaving indices 2 to 7.
		if(total > 0.0625) {
			if (total > 0.125) {
				if (total > 0.1875) {
					if (total > 0.3125) {
						if (total > 0.4375) {
							if (total > 0.6875) {
								if (total > 0.9375) {
									int[] p = {pesos[0], pesos[1], pesos[2], pesos[3], pesos[4], pesos[5], pesos[6], pesos[7]};
									duracion = getDuracion(p);
								}
								else {
									int[] p = {0, pesos[1], pesos[2], pesos[3], pesos[4], pesos[5],  pesos[6], pesos[7]};
									duracion = getDuracion(p);
								}
							}
							else {
								int[] p = {0, 0, pesos[2], pesos[3], pesos[4], pesos[5], pesos[6], pesos[7]};
								duracion = getDuracion(p);
							}
						}
						else {
							int[] p = {0, 0, 0, pesos[3], pesos[4], pesos[5], pesos[6], pesos[7]};
							duracion = getDuracion(p);
						}
					}
					else {
						int[] p = {0, 0, 0, 0, pesos[4], pesos[5], pesos[6], pesos[7]};
						duracion = getDuracion(p);
					}
				}
				else {
					int[] p = {0, 0, 0, 0, 0, pesos[5], pesos[6], pesos[7]};
					duracion = getDuracion(p);
				}
			}
			else {
				int[] p = {0, 0, 0, 0, 0, 0, pesos[6], pesos[7]};
				duracion = getDuracion(p);
			}
		} else {
			// At one sixteenth or less, the shortest value is returned directly and equals the
			// remainder.
			duracion = 0.0625;
		}		
		return duracion;
	}

	private String[] getOrdenNotas() {
		// Only the first character of the key counts, so an accidental after it does not change
		// the rotation; each call returns a new array, which the callers then modify.
		char t = p.getTonalidad().charAt(0);
		switch (t) {
		case 'C':
			return new String[]{"C", "D", "E", "F", "G", "A", "B"};
		case 'D':
			return new String[]{"D", "E", "F", "G", "A", "B", "C"};
		case 'E':
			return new String[]{"E", "F", "G", "A", "B", "C", "D"};
		case 'F':
			return new String[]{"F", "G", "A", "B", "C", "D", "E"};
		case 'G':
			return new String[]{"G", "A", "B", "C", "D", "E", "F"};
		case 'A':
			return new String[]{"A", "B", "C", "D", "E", "F", "G"};
		case 'B':
			return new String[]{"B", "C", "D", "E", "F", "G", "A"};
		}
		return null;
	}
	
	/**
	 * Appends the same octave digit to all seven names without moving notes past the wrap into the
	 * next octave. For example, key D and octave 5 give D5, E5, F5, G5, A5, B5, C5.
	 */
	private String[] getOrdenNotasOctava(int octava) {
		String[] notas = getOrdenNotas();
		for(int i=0; i<7; i++) {
			notas[i] = notas[i] + octava;
		}
		return notas;
	}

	//Grado 0-6
	private int[] getPesosSolo(int pesosBase, int pesoAcordeSum, int pesoNotaIgual, int pesoAdyacenteSum, int pesoInerciaSum, int pesoTonicaSum, boolean bajo) {
		// Index 7 is the rest slot: the loop below only reaches 0 to 6, so the rest keeps
		// pesosBase, and bass calls pass 0, which means the bass never rests.
		int[] pesos = new int[8];
		for (int i = 0; i < 8; i++) {
			pesos[i] = pesosBase;
		}
		for (int i = 0; i < 7; i++) {
			// Más peso a la tónica
			if(i == grado) pesos[i] += pesoTonicaSum;			
			// Más peso a las notas del acorde, con séptima si no es tríada
			if(!p.isAcordesTriada() && (!bajo || pesoAcordeSum == 0)) {
				// The seventh is weighted only for seventh chords, and for the bass only when no
				// chord bonus is given. A bass call with a chord bonus therefore favours triad
				// tones even over a seventh chord.
				if(i == grado || i == (grado+2)%7 || i == (grado+4)%7 || i == (grado+6)%7) pesos[i] += pesoAcordeSum;			
			} else {
				if(i == grado || i == (grado+2)%7 || i == (grado+4)%7) pesos[i] += pesoAcordeSum;
			}			
			// Peso fijo para repetir la misma nota
			if(i == gradoSolo && !bajo) pesos[i] = pesoNotaIgual;
			// Peso fijo para repetir la misma nota en el bajo
			if(i == gradoBajo  && bajo && pesoTonicaSum != 1) pesos[i] = pesoNotaIgual;
			// Más peso a las adyacentes de la anterior
			if((i == (gradoSolo+1)%7 && gradoSolo != 6) || i == (gradoSolo-1)%7) pesos[i] += pesoAdyacenteSum;
			// Más peso a seguir una tendencia de grado
			if(i > gradoSolo && ascendente) pesos[i] += pesoInerciaSum;
			else if(i < gradoSolo && !ascendente) pesos[i] += pesoInerciaSum;			
		}			
		// The repeat rules replace the weight instead of adding to it. Adjacency never wraps,
		// because Java's % keeps -1 negative and degree 6 is excluded. For example, solo, grado 0,
		// triad, gradoSolo 2 and ascending give {3, 6, 1, 9, 6, 4, 4, 1}.
		return pesos;
	}

	/**
	 * Seven scale notes in key order followed by the rest token R, so a degree index 0 to 7 picked
	 * by randomPonderado reads straight from it.
	 */
	private String[] getNota(int octava) {
		String[] notas = getOrdenNotasOctava(octava);
		String[] alturas = new String[maxDuraciones];
		alturas[0] = notas[0];
		alturas[1] = notas[1];
		alturas[2] = notas[2];
		alturas[3] = notas[3];
		alturas[4] = notas[4];
		alturas[5] = notas[5];
		alturas[6] = notas[6];
		alturas[7] = "R";
		return alturas;
	}

	private String[] getNotaSolo() {
		// Melody weights: base 1, chord tones +2, a repeat fixed at 1, neighbours of the last note
		// +5, and +3 for continuing in the current direction.
		int[] pesos = getPesosSolo(1, 2, 1, 5, 3, 0, false);
		String[] alturas = getNota(5);
		int gradoAnt = gradoSolo;
		gradoSolo = randomPonderado(pesos);//grado se fija en la raiz del acorde, gradoSolo en el primero de la duracion
		// An equal pick counts as ascending, and after a rest (index 7) the next pick always
		// compares as lower or equal, so the direction becomes descending unless another rest
		// follows.
		if(gradoAnt > gradoSolo) {
			ascendente = false;
		} else {
			ascendente = true;
		}
		
		String[] notas = new String[2];
		notas[0] = alturas[gradoSolo];
		// The harmony note is two scale steps up, with the octave digit unchanged. For example, in
		// C at octave 5, B5 pairs with D5, and a melody rest gives a harmony rest.
		if(gradoSolo != 7) notas[1] = alturas[(gradoSolo+2)%7];	else notas[1] = "R";
		return notas;
	}

	private String getNotaBajo(int octava) {
		int[] pesos;
		// With only the tonic bonus given, the chord root is the single nonzero weight, so the
		// first bass note of each chord is always the root.
		if(primeraBajo) {
			pesos = getPesosSolo(0, 0, 0, 0, 0, 1, true);
		} else {
			// Later bass notes weight triad tones 3, while the previous bass note gets a fixed
			// weight of 1, which makes repeats less likely than other chord tones.
			pesos = getPesosSolo(0, 3, 1, 0, 0, 0, true);
		}
		
		String[] alturas = getNota(octava);
		gradoBajo = randomPonderado(pesos);
		return alturas[gradoBajo];
	}

	/**
	 * Chord names in scale order, built from the note with its octave and a quality suffix, so
	 * index i is the chord on degree i; any mode other than maj takes the minor qualities.
	 */
	private String[] getAcordes(int octava) {
		String[] notas = getOrdenNotasOctava(octava);	
		if(p.getModo().equals("maj")) {
			if(p.isAcordesTriada()) {
				notas[0] += "Maj";
				notas[1] += "Min";
				notas[2] += "Min"; 
				notas[3] += "Maj"; 
				notas[4] += "Maj"; 
				notas[5] += "Min";
				notas[6] += "Dim";
			}
			else {
				notas[0] += "Maj7";
				notas[1] += "Min7";
				notas[2] += "Min7"; 
				notas[3] += "Maj7"; 
				notas[4] += "Dom7"; 
				notas[5] += "Min7";
				notas[6] += "Min7";

			}

			
		}
		else {
			if(p.isAcordesTriada()) {
				notas[0] += "Min";
				notas[1] += "Dim";
				notas[2] += "Maj"; 
				notas[3] += "Min"; 
				notas[4] += "Min"; 
				notas[5] += "Maj";		
				notas[6] += "Maj";
			}
			else {
				notas[0] += "Min7";
				notas[1] += "Dim";
				notas[2] += "Maj7"; 
				notas[3] += "Min7"; 
				notas[4] += "Min7"; 
				notas[5] += "Maj7";		
				notas[6] += "Dom7";
			}
			
			
		}
		return notas;
	}

	//Pesos del siguiente acorde según el grado del anterior
	private int[] getPesosAcordes() {
		// Rows are indexed by the previous chord degree, with -1 for the first chord of the whole
		// run. In major, the last entry is 0 in every row, so the chord on degree 6 is never
		// chosen.
		if(p.getModo().equals("maj")) {
			switch (grado) {
			// Primer acorde
			case -1: {
				int pesos[] =  {1, 1, 1, 1, 1, 1, 0};
				return pesos;
			}				
			case 0: {
				int pesos[] =  {8, 17, 10, 17, 32, 17, 0};
				return pesos;
			}
			case 1: {
				int pesos[] =  {8, 4, 6, 1, 19, 9, 0};
				return pesos;
			}
			case 2: {
				int pesos[] =  {1, 2, 1, 7, 1, 7, 0};
				return pesos;			}
			case 3: {
				int pesos[] =  {10, 3, 4, 3, 6, 3, 0};
				return pesos;
			}
			case 4: {
				int pesos[] =  {10, 3, 3, 4, 2, 6, 0};
				return pesos;
			}
			case 5: {
				int pesos[] =  {2, 5, 6, 7, 4, 2, 0};
				return pesos;
			}
			case 6: {
				int pesos[] =  {17, 0, 3, 0, 1, 0, 0};
				return pesos;
			}
			default: {
				int pesos[] =  {0, 0, 0, 0, 0, 0, 0};
				return pesos;
			}
			}
		}
		else {
			switch (grado) {
			// Primer acorde
			case -1: {
				int pesos[] =  {1, 1, 1, 1, 1, 1, 1};
				return pesos;
			}				
			case 0: {
				int pesos[] =  {9, 10, 10, 24, 40, 10, 19};
				return pesos;
			}
			case 1: {
				int pesos[] =  {9, 2, 6, 1, 13, 1, 6};
				return pesos;
			}
			case 2: {
				int pesos[] =  {1, 2, 1, 7, 5, 3, 3};
				return pesos;			}
			case 3: {
				int pesos[] =  {13, 6, 4, 3, 8, 2, 4};
				return pesos;
			}
			case 4: {
				int pesos[] =  {11, 0, 2, 4, 3, 6, 4};
				return pesos;
			}
			case 5: {
				int pesos[] =  {4, 0, 1, 3, 3, 1, 3};
				return pesos;
			}
			case 6: {
				int pesos[] =  {8, 0, 2, 1, 3, 3, 1};
				return pesos;
			}
			default: {
				int pesos[] =  {0, 0, 0, 0, 0, 0, 0};
				return pesos;
			}
			}
		}		
	}

	private String getNotaAcordes() {
		int[] pesos =  getPesosAcordes();
		String[] alturas = getAcordes(4);
		// grado persists and steers both the next chord's transition row and the chord-tone and
		// tonic bonuses of the melody and bass notes picked under this chord.
		grado = randomPonderado(pesos);
		return alturas[grado];
	}

	/**
	 * Eight duration weights in getDuracion's order, from whole to sixteenth.
	 */
	private final int[] pesosBaseDuracionesBajo = {70, 15, 30, 0, 1, 0, 0, 0};

	/**
	 * Requires setCoeficientesDuracionesSolo to have run with a max of at least v. For example, a
	 * base of 10 times a multiplier of 1.25 times 100 gives a weight of 1250.
	 */
	private int[] getPesosDuracionesSolo(int v) {
		int[] pesos = new int[maxDuraciones];
		for(int i=0; i<maxDuraciones; i++) {
			pesos[i] = (int)(pesosBaseDuracionesSolo[i] * coeficientesDuracionesSolo[v][i] * 100);
		}
		return pesos;
	}

	private int[] getPesosDuracionesAcordes(int v) {
		int[] pesos = new int[maxDuraciones];
		for(int i=0; i<maxDuraciones; i++) {
			pesos[i] = (int)(pesosBaseDuracionesAcordes[i] * coeficientesDuracionesAcordes[v][i] * 100);
		}
		return pesos;
	}

	/**
	 * Maps speed linearly onto 93 to 107. For example, speed 5 of max 10 gives round(7.0) = 7, so
	 * the tempo is 100.
	 */
	private int getTempo(int velocidad, int max) {
		float x = rangoTempo * velocidad / ((float) max);
		return 93 + Math.round(x);  
	}

	private enum Instrumento {
		PIANO (0), GUITAR (24), CELLO (42), BASS (33);

		private int code;
		private Instrumento(int c) {
			code = c;
		}

		public int getCode() {
			return code;
		}
	}

	/**
	 * Number of speed steps minus one; the weight tables are v0..v20, va0..va20 and vba0..vba20.
	 */
	private final int maxVs = 20;

	/**
	 * Melody duration weights by speed step: as speed rises, weight moves from half and quarter
	 * notes toward eighths and sixteenths.
	 */
	private final int[] v0 = {6, 4, 55, 0, 40, 0, 0, 0};
	private final int[] v1 = {5, 4, 48, 0, 48, 0, 0, 0};
	private final int[] v2 = {4, 4, 42, 0, 55, 0, 5, 0};
	private final int[] v3 = {3, 3, 37, 3, 62, 0, 12, 0};
	private final int[] v4 = {2, 3, 33, 4, 69, 0, 18, 0};
	private final int[] v5 = {1, 2, 29, 5, 75, 0, 23, 0};
	private final int[] v6 = {0, 2, 25, 6, 82, 0, 28, 0};
	private final int[] v7 = {0, 1, 22, 7, 88, 0, 34, 0};
	private final int[] v8 = {0, 0, 19, 8, 94, 0, 39, 0};
	private final int[] v9 = {0, 0, 16, 5, 100, 0, 44, 3};
	private final int[] v10 = {0, 0, 14, 5, 90, 1, 48, 6};
	private final int[] v11 = {0, 0, 12, 5, 78, 3, 51, 10};
	private final int[] v12 = {0, 0, 8, 5, 66, 3, 60, 16};
	private final int[] v13 = {0, 0, 4, 4, 54, 3, 71, 22};
	private final int[] v14 = {0, 0, 2, 4, 42, 4, 85, 31};
	private final int[] v15 = {0, 0, 0, 3, 30, 4, 75, 42};
	private final int[] v16 = {0, 0, 0, 3, 18, 5, 65, 53};
	private final int[] v17 = {0, 0, 0, 2, 6, 5, 55, 66};
	private final int[] v18 = {0, 0, 0, 1, 6, 6, 45, 79};
	private final int[] v19 = {0, 0, 0, 0, 6, 6, 35, 95};
	private final int[] v20 = {0, 0, 0, 0, 1, 6, 25, 112};

	/**
	 * Chord duration weights are nonzero only for whole, dotted half, half and quarter. Every
	 * chord length is therefore a multiple of 0.25, which getDuracionAcordes depends on.
	 */
	private final int[] va0 = {90, 0, 16, 0, 0, 0, 0, 0};
	private final int[] va1 = {90, 0, 18, 0, 0, 0, 0, 0};
	private final int[] va2 = {90, 0, 20, 0, 0, 0, 0, 0};
	private final int[] va3 = {90, 0, 22, 0, 0, 0, 0, 0};
	private final int[] va4 = {90, 0, 24, 0, 0, 0, 0, 0};
	private final int[] va5 = {90, 0, 25, 0, 0, 0, 0, 0};
	private final int[] va6 = {90, 0, 26, 0, 0, 0, 0, 0};
	private final int[] va7 = {90, 0, 27, 0, 0, 0, 0, 0};
	private final int[] va8 = {90, 0, 28, 0, 0, 0, 0, 0};
	private final int[] va9 = {90, 0, 29, 0, 0, 0, 0, 0};
	private final int[] va10 = {90, 2, 30, 0, 1, 0, 0, 0};
	private final int[] va11 = {90, 3, 31, 0, 1, 0, 0, 0};
	private final int[] va12 = {90, 4, 32, 0, 2, 0, 0, 0};
	private final int[] va13 = {90, 5, 33, 0, 3, 0, 0, 0};
	private final int[] va14 = {90, 7, 34, 0, 4, 0, 0, 0};
	private final int[] va15 = {90, 8, 35, 0, 5, 0, 0, 0};
	private final int[] va16 = {90, 9, 37, 0, 6, 0, 0, 0};
	private final int[] va17 = {90, 10, 39, 0, 7, 0, 0, 0};
	private final int[] va18 = {90, 12, 41, 0, 8, 0, 0, 0};
	private final int[] va19 = {90, 14, 43, 0, 9, 0, 0, 0};
	private final int[] va20 = {90, 16, 45, 0, 10, 0, 0, 0};

	/**
	 * Bass weights also use only whole, dotted half, half and quarter, shifting from whole notes
	 * toward halves and quarters as speed rises.
	 */
	private final int[] vba0 = {100, 17, 11, 0, 1, 0, 0, 0};
	private final int[] vba1 = {95, 17, 14, 0, 1, 0, 0, 0};
	private final int[] vba2 = {91, 17, 17, 0, 1, 0, 0, 0};
	private final int[] vba3 = {88, 17, 20, 0, 1, 0, 0, 0};
	private final int[] vba4 = {85, 16, 23, 0, 1, 0, 0, 0};
	private final int[] vba5 = {83, 16, 26, 0, 1, 0, 0, 0};
	private final int[] vba6 = {81, 16, 28, 0, 1, 0, 0, 0};
	private final int[] vba7 = {79, 16, 30, 0, 1, 0, 0, 0};
	private final int[] vba8 = {77, 15, 31, 0, 1, 0, 0, 0};
	private final int[] vba9 = {75, 15, 32, 0, 1, 0, 0, 0};
	private final int[] vba10 = {70, 15, 33, 0, 1, 0, 0, 0};
	private final int[] vba11 = {63, 13, 36, 0, 7, 0, 0, 0};
	private final int[] vba12 = {56, 11, 39, 0, 14, 0, 0, 0};
	private final int[] vba13 = {49, 9, 42, 0, 21, 0, 0, 0};
	private final int[] vba14 = {42, 7, 45, 0, 28, 0, 0, 0};
	private final int[] vba15 = {35, 5, 48, 0, 35, 0, 0, 0};
	private final int[] vba16 = {28, 3, 51, 0, 42, 0, 0, 0};
	private final int[] vba17 = {21, 1, 54, 0, 49, 0, 0, 0};
	private final int[] vba18 = {14, 0, 57, 0, 56, 0, 0, 0};
	private final int[] vba19 = {7, 0, 60, 0, 63, 0, 0, 0};
	private final int[] vba20 = {0, 0, 63, 0, 70, 0, 0, 0};

	private String[] getCompasFull(int instrumento, int instrumentoBajo, int volumenBajo, int octava) {	
		// Only the chord voice header carries the tempo token.
		int tempo = getTempo(p.getVelocidad(), p.getMaxVelocidad());

		//Header
		String compas = "T" + tempo + " V0" + " I" + instrumento
				+ " X[Volume]=16000 K" + p.getTonalidad() + p.getModo() + " ";

		// Bass volume comes from the caller, while the melody voice uses 16000 and the harmony
		// voice 12000.
		String compasBajo = " V1" + " I" + instrumentoBajo
				+ " X[Volume]=" + volumenBajo + " K" + p.getTonalidad() + p.getModo() + " ";

		String compasSolo = " V2" + " I" + instrumento
				+ " X[Volume]=16000 K" + p.getTonalidad() + p.getModo() + " ";
		
		// The harmony voice always uses the piano code, whatever instrument pair was chosen.
		String compasArmonia = " V3" + " I" + Instrumento.PIANO.getCode()
				+ " X[Volume]=12000 K" + p.getTonalidad() + p.getModo() + " ";
		
		// The adapter is given only the key, the chords and the melody; bass and harmony notes are
		// not passed to it.
		adapter.setTonalidad(p.getTonalidad()+p.getModo());

		String[] compasfull = new String[2];
		//Arrays pesos
		int[] pesosDuracionAcordes = getPesosByVelocidadAcordes(p.getVelocidad(), p.getMaxVelocidad());
		int[] pesosDuracionSolo = getPesosByVelocidadSolo(p.getVelocidad(), p.getMaxVelocidad());
		int[] pesosDuracionBajo = getPesosByVelocidadBajo(p.getVelocidad(), p.getMaxVelocidad());

		double total = 1;
		// Chord durations never exceed what is left and are exact binary fractions, so total
		// reaches exactly 0. For example, a 0.75 draw leaves 0.25, and the next chord is then 0.25
		// without a draw.
		while(total != 0) {	//hasta completar el compás
			double duracionAcorde = getDuracionAcordes(total, pesosDuracionAcordes);	// duracion del acorde
			double copiaDuracionAcorde = duracionAcorde;
			total -= duracionAcorde;
			String notas = getNotaAcordes();
			adapter.putChord(notas);
			compas +=  notas + "/" + duracionAcorde + " ";
			// Melody notes fill exactly the chord's span, and the harmony voice reuses each melody
			// duration, so the two voices stay aligned.
			while(duracionAcorde != 0) {
				double duracionSolo = getDuracionSolo(duracionAcorde, pesosDuracionSolo);
				duracionAcorde -= duracionSolo;
				String[] nota = getNotaSolo();				
				adapter.putNote(nota[0], duracionSolo);
				compasSolo += nota[0] + "/" + duracionSolo + " ";
				compasArmonia += nota[1] + "/" + duracionSolo + " ";					
			}		
			// The bass fills the same span from the saved copy, because the melody loop has
			// already reduced duracionAcorde to 0.
			while(copiaDuracionAcorde != 0) {
				double duracionSolo = getDuracionSolo(copiaDuracionAcorde, pesosDuracionBajo);
				copiaDuracionAcorde -= duracionSolo;
				String notaBajo = getNotaBajo(octava);
				compasBajo += notaBajo + "/" + duracionSolo + " ";
				primeraBajo = false;
			}
			// Set again so the next chord's first bass note is again its root.
			primeraBajo = true;
			
		}
		// Voices are joined in the order chords, melody, then optional bass and harmony; voices
		// switched off are still built but left out.
		String compasaux = compas + compasSolo;
		if(p.isLineaBajo()) compasaux += compasBajo;
		if(p.isArmonizacion()) compasaux += compasArmonia;
		compasfull[0] = compasaux;
		compasfull[1] = adapter.getScore();
		return compasfull;
	}

	/**
	 * Piano with cello plays the bass at octave 4 and volume 8750; any other choice uses guitar
	 * with bass at octave 3 and volume 14000.
	 */
	public String[] getCompas(Parametros param) {
		p = param;
		String[] compasShow;
		if(p.instrumentoIsPIANOCELLO()) {
			int codeSolo = Instrumento.PIANO.getCode();
			int codeBass = Instrumento.CELLO.getCode();
			compasShow = getCompasFull(codeSolo, codeBass, 8750, 4);
		}
		else {
			int codeSolo = Instrumento.GUITAR.getCode();
			int codeBass = Instrumento.BASS.getCode();
			compasShow = getCompasFull(codeSolo, codeBass, 14000, 3);
		}
		return compasShow;
	}

}
