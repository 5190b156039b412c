/*
 * Stand-in for abc4j's TuneParser, which no registry serves: parses the ABC text that
 * proyecto.ABCAdapter writes (header fields X:, M:, L:, K:; in the body chord names in quotes,
 * notes A to G and rests z with their lengths in L: units, bar lines and line breaks) into a Tune.
 */
package abc.parser;

import java.util.ArrayList;
import java.util.List;

import abc.notation.Tune;

public class TuneParser {

    public Tune parse(String texto) {
        Tune tune = new Tune();
        // ABC's default unit when L: is missing.
        double unidad = 1.0 / 8;
        for (String linea : texto.split("\n")) {
            if (linea.matches("[A-Za-z]:.*")) {
                String valor = linea.substring(2).trim();
                if (linea.charAt(0) == 'L') {
                    String[] fraccion = valor.split("/");
                    unidad = Double.parseDouble(fraccion[0]) / Double.parseDouble(fraccion[1]);
                } else if (linea.charAt(0) == 'K') {
                    tune.setTonalidad(valor);
                }
                continue;
            }
            List<Tune.Elemento> elementos = new ArrayList<Tune.Elemento>();
            int i = 0;
            while (i < linea.length()) {
                char c = linea.charAt(i++);
                if (c == '"') {
                    int fin = linea.indexOf('"', i);
                    elementos.add(new Tune.Elemento(true, linea.substring(i, fin), 0));
                    i = fin + 1;
                } else if (c == '|') {
                    elementos.add(new Tune.Elemento(false, "|", 0));
                } else if ("ABCDEFGz".indexOf(c) >= 0) {
                    int inicio = i;
                    while (i < linea.length() && Character.isDigit(linea.charAt(i))) {
                        i++;
                    }
                    int longitud = i > inicio ? Integer.parseInt(linea.substring(inicio, i)) : 1;
                    elementos.add(new Tune.Elemento(false, String.valueOf(c), longitud * unidad));
                }
            }
            if (!elementos.isEmpty()) {
                tune.getLineas().add(elementos);
            }
        }
        return tune;
    }
}
